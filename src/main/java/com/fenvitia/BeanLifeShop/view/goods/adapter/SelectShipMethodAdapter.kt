/*
 * Binds one shipping method row with a checked or unchecked icon from checkLocal and routes select
 * taps to the child-click listener.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.ShipMethodItemBean

class SelectShipMethodAdapter : BaseQuickAdapter<ShipMethodItemBean, BaseViewHolder>(R.layout.layout_item_select_ship_method) {
    override fun convert(helper: BaseViewHolder, item: ShipMethodItemBean) {
        // The divider hides only on the final row, at adapter position itemCount minus 1.
        helper.setText(R.id.tv_ship_name, item.name)
                .setImageResource(R.id.ic_select, if (item.checkLocal) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)
                .setGone(R.id.divider, helper.adapterPosition != itemCount - 1)
        helper.addOnClickListener(R.id.ll_select)

    }
}
