/*
 * Defines how the coupon and red-envelope picker talks to its presenter. The presenter asks for
 * usable or unusable coupons or red envelopes, and each result reaches the matching View callback
 * as a CouponListBean, which can be null.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CouponListBean

interface ChooseEnvelopeContract {
    interface View : BaseView<Presenter> {
        //可用优惠券
        fun onGetUserMayCoupon(it: CouponListBean?)

        //不可用优惠券
        fun onGetUserNoCoupon(it: CouponListBean?)

        //可用红包
        fun onGetUserMayRedEnvelope(it: CouponListBean?)

        //不可用红包
        fun onGetUserNoMayRedEnvelope(it: CouponListBean?)

        //加载的loading
        fun showLoading(isShow: Boolean)


    }

    /**
     * Coupon queries take SKU ids, a type and a pending order id. Red-envelope queries take only
     * the store, member and payment amount.
     */
    interface Presenter : BasePresenter {
        //可用优惠券
        fun getUserMayCoupon(store_id: String, member_id: String, pay_money: String, sku_id_all: String, type: String, pend_order_id: String)

        //不可用优惠券
        fun getUserNoCoupon(store_id: String, member_id: String, pay_money: String, sku_id_all: String, type: String, pend_order_id: String)

        //可用红包
        fun getUserMayRedEnvelope(store_id: String, member_id: String, pay_money: String)

        //不可用红包
        fun getUserNoMayRedEnvelope(store_id: String, member_id: String, pay_money: String)
    }
}
