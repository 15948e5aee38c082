/*
 * Binds one stock unit row, appending a suffix to the name for type 1 units.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.StockUnitBean

class SelectStockUnitAdapter : BaseQuickAdapter<StockUnitBean, BaseViewHolder>(R.layout.layout_item_stock_units) {
    override fun convert(helper: BaseViewHolder, item: StockUnitBean) {
        helper.setText(R.id.tv_name_unit, "${item.name}${if (item.type == 1) " （计量）" else ""}")
        // setGone(id, true) keeps the icon visible, so only a unit with localSelect true shows it.
        helper.setGone(R.id.ic_select, item.localSelect)
        helper.setGone(R.id.divider, helper.adapterPosition != itemCount - 1)
    }
}
