/*
 * Offers a single-choice list of order types in a partial-shadow popup. showData stores the
 * options and the listener and passes them to the adapter. onCreate binds the list and sets a
 * click handler. The handler clears every option's select flag, marks the tapped option and
 * reports it to the listener. It then closes the popup and redraws the list, so exactly one option
 * stays marked after any tap.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.orders.FiltersBean
import com.fenvitia.BeanLifeShop.view.orders.adapter.OrderTypeFilterAdapter
import com.lxj.xpopup.impl.PartShadowPopupView

import kotlinx.android.synthetic.main.layout_order_type_filter_popup.view.*

@SuppressLint("ViewConstructor")
class OrderTypePartShadowPopup constructor(context: Context) : PartShadowPopupView(context) {
    // The option tapped last, replaced on every click.
    private var mSelect: FiltersBean? = null
    private var mOptions: ArrayList<FiltersBean>? = null
    private var mOnSelectListener: OnSelectListener? = null
    private val mOrderTypeFilterAdapter: OrderTypeFilterAdapter by lazy {
        OrderTypeFilterAdapter()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_order_type_filter_popup
    }

    override fun onCreate() {
        super.onCreate()
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mOrderTypeFilterAdapter
        }
        // Tapping position 2 of three options leaves the flags false, false, true and calls
        // onSelect(2, that option, true).
        mOrderTypeFilterAdapter.setOnItemClickListener { adapter, view, position ->

            val select: FiltersBean = adapter.getItem(position) as FiltersBean
            val its: ArrayList<FiltersBean> = adapter.data as ArrayList<FiltersBean>
            its.forEach { filtersBean ->
                filtersBean.select = false
            }
            select.select = true
            mSelect = select
            // With no listener the selection still changes and the list redraws, but the popup
            // stays open.
            if (mOnSelectListener != null) {
                mOnSelectListener?.run {
                    onSelect(position, mSelect, true)
                    dismiss()
                }
            }
            // Runs after dismiss when a listener is set, and redraws the rows so that only one
            // mark shows.
            mOrderTypeFilterAdapter.setNewData(its)

        }
    }


    // Calling again replaces both the options and the listener.
    fun showData(options: ArrayList<FiltersBean>?, onSelectListener: OnSelectListener) {
        mOptions = options
        mOrderTypeFilterAdapter.setNewData(mOptions)
        mOnSelectListener = onSelectListener
    }


    interface OnSelectListener {
        /**
         * This popup always passes true for select.
         */
        fun onSelect(position: Int, item: FiltersBean?, select: Boolean)
    }
}
