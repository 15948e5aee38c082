/*
 * Binds category rows from AddStepOneBean.CategoryBean items into a multi-item list, showing each
 * row's category name and showing or hiding an arrow icon by the item's chooseType. Only the
 * level-0 row layout is registered, and convert treats every item as a CategoryBean.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.AddStepOneBean

class ExpandableItemAdapter(data: List<AddStepOneBean.CategoryBean>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    companion object {
        val TYPE_LEVEL_0 = 0
        var TYPE_LEVEL_1 = 1
    }

    init {
        addItemType(TYPE_LEVEL_0, R.layout.item_goods_type_lv0)
    }


    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val data = item as AddStepOneBean.CategoryBean
        helper.setText(R.id.tv_category_name, data.category_name)
        // chooseType 0 shows the arrow, while 1 and 2 hide it; any other value leaves the arrow as
        // the reused holder last had it.
        when (data.chooseType) {
            0 -> {
                helper.setVisible(R.id.img_arrow, true)
            }
            1 -> {
                helper.setVisible(R.id.img_arrow, false)
            }
            2 -> {
                helper.setVisible(R.id.img_arrow, false)
            }
        }


    }
}
