/*
 * Binds one standard-attribute option row with its name and a checked or unchecked icon chosen by
 * localSelect.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardAttrsItemBean

class SelectStandardAttrsAdapter : BaseQuickAdapter<StandardAttrsItemBean, BaseViewHolder>(R.layout.layout_item_standards_attrs) {
    override fun convert(helper: BaseViewHolder, item: StandardAttrsItemBean) {
        // The divider stays visible except at adapter position itemCount minus 2, e.g. position 4
        // when itemCount is 6.
        helper.setGone(R.id.divider, helper.adapterPosition != itemCount - 2)
        helper.setText(R.id.tv_name_attrs, item.name)
        helper.setImageResource(R.id.ic_select,if (item.localSelect)R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)
    }
}
