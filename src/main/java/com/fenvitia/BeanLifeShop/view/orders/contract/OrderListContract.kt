/*
 * Lets the order list screen request a page of orders and receive either the list or an error.
 */
package com.fenvitia.BeanLifeShop.view.orders.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderListItemBean

interface OrderListContract {

    interface View: BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun showError()

        /**
         * isSearchState is echoed from the request, so the view knows whether the results belong
         * to a search or to the normal list.
         */
        fun onGetOrderList(isSearchState: Boolean, list: ArrayList<OrderListItemBean>)

        fun onGetOrderError(isSearchState: Boolean)
    }

    interface Presenter: BasePresenter {

        fun reqGetOrderList(isSearchState: Boolean, page: Int, create_time_type: Int, type: Int, order_type: Int,
                status: Int, refund_status: Int, search: String)
    }
}
