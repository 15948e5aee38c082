/*
 * Declares the contract for setting an exchange coupon's gift rule. The presenter sets or deletes
 * an exchange coupon for a store, and the view gets loading state, success callbacks and network
 * or message errors.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface SetGiftRulesContract {

    interface Presenter : BasePresenter {
        fun setExchangeCoupon( store_id: String, coupon_id: String, money: String)
        fun delExchangeCoupon( store_id: String, coupon_id: String)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun setExchangeCouponSuccess()

        fun showNetError()
        fun showError(msg: String)

        fun delExchangeCouponSuccess()

    }
}
