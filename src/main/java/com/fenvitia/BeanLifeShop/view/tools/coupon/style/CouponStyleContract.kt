/*
 * Pairs the coupon style view with its presenter: the view only receives its presenter, and the
 * presenter takes store, id and type strings to fetch or save a style.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.style

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface CouponStyleContract {


    interface View : BaseView<Presenter> {

    }

    interface Presenter : BasePresenter {

        fun reqGetCouponStyle(isRefresh: Boolean, store_id: String, id: String, type: String)

        fun reqSaveCouponStyle(store_id: String, id: String, type: String)

    }


}
