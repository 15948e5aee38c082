/*
 * Pairs the withdrawal-record screen with its presenter: the view asks for one page of a store's
 * payment list by number and receives the parsed reply.
 */
package com.fenvitia.BeanLifeShop.view.my.withdrawrecords

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PaymentListBean

interface WithdrawRecordContract {
    interface View : BaseView<Presenter> {
        fun onGetPaymentList(bean: PaymentListBean)
        fun showNetError()
    }

    interface Presenter : BasePresenter {
        fun reqGetPaymentList(store_id: String, page: Int)
    }
}
