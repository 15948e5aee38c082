/*
 * Defines the contract between an order screen and its presenter: the screen implements View and
 * receives results, loading state and error signals, while the presenter implements Presenter and
 * issues list and order-action requests.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.common

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.OrderCommonListBean
import com.fenvitia.BeanLifeShop.data.bean.OrdersAppointmentListBean
import com.fenvitia.BeanLifeShop.data.bean.OrdersRefundListBean

interface OrderContract {
    interface View: BaseView<Presenter> {

        /**
         * OrderPresenter calls this with true before a non-refresh list request, and with false
         * once the request succeeds or fails.
         */
        fun showLoading(isShow: Boolean)

        /**
         * Sent when a list request fails with mapped error code -1; other list failures go to
         * showError.
         */
        fun showNetError()

        fun showError(msg: String)

        fun onGetCommonOrderList(bean: OrderCommonListBean)

        fun onGetRefundOrderList(bean: OrdersRefundListBean)

        fun onGetAppointmentOrderList(bean: OrdersAppointmentListBean)

        fun onDoDistributionSuccess()

        fun onDealWithOrderRefundSuccess()

        fun onFinishOrderSuccess()
    }

    interface Presenter: BasePresenter {

        /**
         * When isRefresh is true, no loading indicator is requested; page selects the page of
         * results to fetch.
         */
        fun reqGetCommonOrderList(isRefresh: Boolean, status: String, store_id: String, page: Int)

        fun reqGetRefundOrderList(isRefresh: Boolean, store_id: String, page: Int)

        fun reqGetAppointmentOrderList(isRefresh: Boolean, status: String, store_id: String, page: Int)

        fun reqDoDistribution(store_id: String, order_id: String, shipment_name: String, shipment_number: String)

        fun reqDealWithOrderRefund(store_id: String, id: String, apply_type: String)

        fun reqFinishOrder(store_id: String, id: String)
    }
}
