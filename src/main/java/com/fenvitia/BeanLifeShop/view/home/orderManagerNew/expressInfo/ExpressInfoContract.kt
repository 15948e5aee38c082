/*
 * Pairs the tracking screen with its presenter. The view passes the store id and order id, and the
 * presenter reports back through the view's four callbacks.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.expressInfo

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ExpressInfoBean

interface ExpressInfoContract {

    interface Presenter : BasePresenter {
        fun reqExpressInfoList(isRefresh: Boolean, store_id: String, order_id: String)
    }

    interface View : BaseView<Presenter> {
        fun onGetExpressInfoList(it: ExpressInfoBean?)

        fun showNetError()

        fun showError(msg: String)

        fun showLoading(isShow: Boolean)
    }
}
