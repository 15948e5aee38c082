/*
 * Declares a presenter request for coupons by store, page and an integer type, and a view that
 * toggles loading and receives the CouponBean result. Both view methods are abstract.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.CouponBean

interface SelectGoodsCouponContract {

    interface Presenter : BasePresenter {
        fun reqGetCouponList(store_id: String, page: Int, type: Int)
    }


    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetCouponList(bean: CouponBean)
    }

}
