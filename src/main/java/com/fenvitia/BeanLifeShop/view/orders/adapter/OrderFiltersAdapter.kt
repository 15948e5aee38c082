/*
 * Binds each filter group as a row with its name, the currently chosen option and a three-column
 * grid of options. Selection state lives in the FiltersBean objects of item.data, which the grid's
 * click handler changes in place and then redraws.
 */
package com.fenvitia.BeanLifeShop.view.orders.adapter

import android.support.annotation.LayoutRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.orders.FiltersBean
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderFiltersItemBean

class OrderFiltersAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<OrderFiltersItemBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: OrderFiltersItemBean) {
        helper.setText(R.id.tv_filter_item_name, item.name)
        // With several selected options, the last one wins; with none selected, the label is
        // empty.
        helper.setText(R.id.tv_filter_item_select, "")
        if(!item.data.isNullOrEmpty()){
            item.data.forEach {
                if(it.select){
                    helper.setText(R.id.tv_filter_item_select, it.name)
                }
            }
        }
        val filtersRecycler = helper.getView<RecyclerView>(R.id.filters)
        // A new option adapter and grid layout are attached on every bind, so the grid always
        // shows this group's options.
        val adapter = OrderFiltersItemAdapter(R.layout.layout_item_order_filter_list_item)
        filtersRecycler?.run {
            layoutManager = GridLayoutManager(mContext,3)
            setAdapter(adapter)
        }
        adapter.setNewData(item.data)
        // Single choice: clear every selection, then select the clicked filter.
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val bean = clickedAdapter.getItem(position) as FiltersBean
            val list = clickedAdapter.data as ArrayList<FiltersBean>
            for (b in list) {
                if (b.select == true) {
                    b.select = false
                }
            }
            // The clicked bean was just cleared along with the rest, so clicking the chosen option
            // keeps it chosen and updates the label.
            if (bean.select == false) {
                bean.select = true
                helper.setText(R.id.tv_filter_item_select, bean.name)
            }
            // Redrawing makes each option re-read its changed select flag.
            adapter.setNewData(list)
        }
    }

}
