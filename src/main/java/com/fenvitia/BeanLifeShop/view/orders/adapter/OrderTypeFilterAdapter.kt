/*
 * Binds order-type filter options from a fixed row layout, each with its name.
 */
package com.fenvitia.BeanLifeShop.view.orders.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.orders.FiltersBean

class OrderTypeFilterAdapter :
        BaseQuickAdapter<FiltersBean, BaseViewHolder>(R.layout.layout_item_order_type_filter_list) {
    override fun convert(helper: BaseViewHolder, item: FiltersBean) {
        helper.setText(R.id.tv_order_type_name, item.name)
        // The check icon is visible only for a selected option and hidden otherwise.
        helper.setGone(R.id.ic_check, item.select)
    }
}
