/*
 * Binds one supplier row with its name, a check icon shown only for the selected supplier, and a
 * divider hidden on the last row.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.SupplierBean

class SelectSupplierAdapter : BaseQuickAdapter<SupplierBean, BaseViewHolder>(R.layout.layout_item_supplier) {
    override fun convert(helper: BaseViewHolder, item: SupplierBean) {
        helper.setText(R.id.tv_name_supplier, item.name.toString())
        // setGone(id, true) keeps the icon visible.
        helper.setGone(R.id.ic_select, item.localSelect)
        helper.setGone(R.id.divider, helper.adapterPosition != itemCount - 1)
    }
}
