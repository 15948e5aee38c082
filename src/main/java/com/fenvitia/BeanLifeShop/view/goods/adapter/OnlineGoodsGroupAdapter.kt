/*
 * Binds group rows with the same layout as GoodsGroupAdapter. Here every row, the first included,
 * shows a checkbox checked from localSelect and hides the tick.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupBean

class OnlineGoodsGroupAdapter : BaseQuickAdapter<SelectGroupBean, BaseViewHolder>(
    R.layout.item_adapter_goods_group
) {
    override fun convert(helper: BaseViewHolder, item: SelectGroupBean) {

        helper.setText(R.id.tv_name, item.name)

        helper.setGone(R.id.ck_item, true)
        helper.setChecked(R.id.ck_item, item.localSelect)
        helper.setGone(R.id.iv_check, false)
    }

    var ismManager: Boolean = true

    fun setIsManager(isManager: Boolean) {
        ismManager = isManager
    }
}
