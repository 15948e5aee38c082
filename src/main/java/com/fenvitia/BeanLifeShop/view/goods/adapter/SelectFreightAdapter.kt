/*
 * Binds one freight option row with its name and a checked or unchecked icon from checkLocal.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.FreightItemBean

class SelectFreightAdapter : BaseQuickAdapter<FreightItemBean, BaseViewHolder>(R.layout.layout_item_select_freight) {
    override fun convert(helper: BaseViewHolder, item: FreightItemBean) {
        // setGone(id, true) keeps a view visible, so the modify label shows only for id "0" and
        // the divider hides only at position itemCount minus 2.
        helper.setText(R.id.tv_freight_name, item.name)
                .setGone(R.id.tv_modify, item.id == "0")
                .setImageResource(R.id.ic_select, if (item.checkLocal) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)
                .setGone(R.id.divider, helper.adapterPosition != itemCount - 2)
        helper.addOnClickListener(R.id.tv_modify)
        helper.addOnClickListener(R.id.ll_select)
    }
}
