/*
 * Binds one filter option in a group's grid, showing its name.
 */
package com.fenvitia.BeanLifeShop.view.orders.adapter

import android.support.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.orders.FiltersBean

class OrderFiltersItemAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<FiltersBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: FiltersBean) {
        helper.setText(R.id.tv_filter_item_name, item.name)
        // Selection is shown inverted through enabled state: a selected option has its check icon
        // and name disabled, and an unselected one has them enabled.
        helper.setEnabled(R.id.iv_check, !item.select)
        helper.setEnabled(R.id.tv_filter_item_name, !item.select)
    }
}
