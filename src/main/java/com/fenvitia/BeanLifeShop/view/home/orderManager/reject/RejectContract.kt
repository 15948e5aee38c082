/*
 * Pairs the refund list screen with its presenter. The view shows loading and errors and gets list
 * pages and refund results; the presenter loads a store's list by page and issues a refund by id.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManager.reject

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.OrderRefundListBean

interface RejectContract {
    interface View: BaseView<Presenter> {
        fun showLoading(isShow:Boolean)
        fun showError()

        fun onGetOrderRefundList(bean: OrderRefundListBean)

        fun onRefundSuccess()
    }

    interface Presenter: BasePresenter {
        fun reqGetOrderRefundList(store_id:String,
                                  page:Int)

        fun reqRefund(store_id: String,
                      id: String)

    }
}
