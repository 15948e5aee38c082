/*
 * Pairs the coupon-promotion opening screen with its presenter: the view receives the deposit
 * check result as an Int and the opening result as a String, while the presenter takes the store
 * id for both requests.
 */
package com.fenvitia.BeanLifeShop.view.tools.exchange.allow

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface AllowExchangeContract{
    interface View : BaseView<Presenter>{
        /**
         * 显示加载框
         */
        fun showLoading(isShow : Boolean)

        /**
         * 判断金额是否足够回调
         */
        fun onCheckStoreBailEnough(it: Int)

        /**
         * 开通兑换券推广
         */
        fun onAllowExchangeCouponh(it: String)

    }

    interface Presenter : BasePresenter{
        /**
         * 判断金额是否足够
         */
        fun reqCheckStoreBailEnough(store_id: String)

        /**
         * 开通兑换券推广
         */
        fun reqAllowExchangeCoupon(store_id: String)
    }
}
