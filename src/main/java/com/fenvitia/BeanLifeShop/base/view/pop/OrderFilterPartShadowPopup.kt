/*
 * Shows grouped order filters in a partial-shadow popup and returns the edited groups through a
 * listener. showData takes the filter groups and the listener, leaves out the groups keyed "type"
 * or "status", and passes the rest to the adapter. onCreate binds that adapter to the list.
 * Confirm then hands the adapter's current data to the listener and closes the popup. Reset
 * selects the first option of every group and redraws the list.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderFiltersItemBean
import com.fenvitia.BeanLifeShop.view.orders.adapter.OrderFiltersAdapter
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.util.XPopupUtils

import kotlinx.android.synthetic.main.layout_order_filter_popup.view.*

@SuppressLint("ViewConstructor")
class OrderFilterPartShadowPopup constructor(context: Context) : PartShadowPopupView(context) {

    // Holds the groups on display, and each showData call clears and refills it, so the adapter
    // always gets this same list instance.
    private var mFilters: ArrayList<OrderFiltersItemBean>? = ArrayList()
    private var mOnSelectListener: OnSelectListener? = null
    // Created on first use, either in showData or in initRecyclerView, and then shared by both.
    private val mOrderFiltersAdapter: OrderFiltersAdapter by lazy {
        OrderFiltersAdapter(R.layout.layout_item_order_filter_list)
    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_order_filter_popup
    }

    // A 1920 px window gives 1920 × 0.65 = 1248 px.
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    // Uses the same 65 percent figure as getMaxHeight, so the two limits agree.
    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        initRecyclerView()
        tv_confirm.clickListener {
            // Passes every shown group, with the select flags as the user left them, and not only
            // the groups that changed.
            mOnSelectListener?.onSelect(mOrderFiltersAdapter?.data as ArrayList<OrderFiltersItemBean>)
            dismiss()
        }
        tv_reset.clickListener {
            // Changes the beans in place, so a group with options A, B and C where C was chosen
            // ends with only A selected.
            val list = mOrderFiltersAdapter?.data as ArrayList<OrderFiltersItemBean>
            // 重置：每组只选中第一项
            list?.forEach { item ->
                item.data.forEachIndexed { index, filtersBean ->
                    filtersBean.select = index == 0
                }
            }

            // Passing the same list again redraws the rows with their new select flags.
            mOrderFiltersAdapter.setNewData(list)
        }
    }


    /**
     * 绑定属性
     */
    private fun initRecyclerView() {
        recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mOrderFiltersAdapter
        }
        mOrderFiltersAdapter?.run {
            bindToRecyclerView(recyclerView)
            //添加底部导航栏透明view
            addFooterView(LayoutInflater.from(context).inflate(R.layout.recycler_bottom_safe_empty_105_layout, null))
        }
    }

    // With the keys "type", "status" and "pay", only the "pay" group is shown. A null list shows
    // nothing, and each call replaces the earlier listener.
    fun showData(filters: ArrayList<OrderFiltersItemBean>?, onSelectListener: OnSelectListener) {
        mFilters?.clear()
        filters?.forEach {
            if (it.key != "type" && it.key != "status")
                mFilters?.add(it)
        }
        mOrderFiltersAdapter.setNewData(mFilters)
        mOnSelectListener = onSelectListener
    }

    interface OnSelectListener {
        fun onSelect(filters: ArrayList<OrderFiltersItemBean>?)
    }
}
