/*
 * Pairs a view and presenter for loading a store's coupon list: the presenter requests a page by
 * store and type, and the view gets the result or an error message.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.CouponBean

interface PackageCouponContract {
    interface View : BaseView<Presenter> {


        fun onGetCouponList(it: CouponBean?)

        fun showError(message: String)
    }

    interface Presenter : BasePresenter {
        fun reqGetCouponList(store_id: String, page: Int, type: Int)
    }
}
