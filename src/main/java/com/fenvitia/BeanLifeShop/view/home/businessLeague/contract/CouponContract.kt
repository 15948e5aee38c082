/*
 * Declares the coupon list screen's presenter and view pair. The presenter loads whole-shop,
 * single and exchange coupon lists and deletes coupons. The view receives loading state, each
 * list's bean, delete confirmations or errors. Only the exchange list request takes explicit
 * per_page and page values.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.SellerSingleCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.SellerWholeShopCouponListBean

interface CouponContract {

    interface Presenter : BasePresenter {
        fun reqSellerWholeShopCouponList(isRefresh: Boolean, store_id: String)
        fun reqSellerSingleCouponList(isRefresh: Boolean, store_id: String)
        fun reqExchangeCouponList(
            isRefresh: Boolean,
            store_id: String,
            per_page: String, page: Int
        )

        fun delCoupon(store_id: String, id: String)
        fun delExchangeCoupon(store_id: String, coupon_id: String)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onSellerWholeShopCouponListSuccess(it: SellerWholeShopCouponListBean)
        fun onSellerSingleCouponListSuccess(it: SellerSingleCouponListBean)
        /**
         * Only the exchange list callback accepts a null bean; the other two list callbacks take
         * non-null beans.
         */
        fun onExchangeCouponListSuccess(it: ExchangeCouponListBean?)

        fun showNetError()
        fun showError(msg: String)

        fun delCouponSuccess(it: Any?)

        fun delExchangeCouponSuccess()

    }
}
