/*
 * Binds one attribute-value option row: its name and a checked or unchecked icon chosen by
 * localSelect.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrValueBean

class SelectGoodsAttrOptionAdapter : BaseQuickAdapter<AttrValueBean, BaseViewHolder>(R.layout.layout_item_goods_attrs_option) {
    override fun convert(helper: BaseViewHolder, item: AttrValueBean) {
        // The divider stays visible except at adapter position itemCount minus 2, e.g. position 3
        // when itemCount is 5.
        helper.setGone(R.id.divider, helper.adapterPosition != itemCount - 2)
        helper.setText(R.id.tv_name_attrs, item.name)
        helper.setImageResource(R.id.ic_select, if (item.localSelect) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)
    }
}
