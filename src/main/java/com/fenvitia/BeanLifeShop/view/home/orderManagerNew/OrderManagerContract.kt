/*
 * Pairs each count request on Presenter with a View callback. The common-count callback receives
 * the status that was requested, so the view can tell concurrent answers apart.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface OrderManagerContract {

    interface View : BaseView<Presenter> {
        fun onGetCommonOrderCount(it:Int, status: String)
        fun onGetRefundOrderCount(it: Int)
        fun onGetAppointmentOrderCount(it: Int)
    }

    interface Presenter : BasePresenter {
        fun reqGetCommonOrderCount(status: String, store_id: String)
        fun reqGetRefundOrderCount(store_id: String)
        fun reqGetAppointmentOrderCount(store_id: String)
    }
}
