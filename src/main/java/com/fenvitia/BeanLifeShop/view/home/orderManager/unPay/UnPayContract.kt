/*
 * Pairs the unpaid-order view with its presenter: the presenter fetches one page of orders by
 * store, status and page, and the view gets loading, error and result callbacks.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManager.unPay

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.OrderPayListBean

interface UnPayContract {
    interface View : BaseView<Presenter> {
        fun showError()

        fun showLoading(isShow: Boolean)

        fun onGetOrderPayList(bean: OrderPayListBean)
    }

    interface Presenter : BasePresenter {


        fun reqGetOrderPayList(store_id: String, status: String, page: Int)
    }
}
