/*
 * Pairs the checkout screen with its presenter. The view starts a payment through reqPayQRCode or
 * reqPayBail, and the presenter replies with loading and error calls plus the matching callback,
 * which carries the payment data and the chosen pay type.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.pay

import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PayInfoBean

interface PayCenterContract {

    interface View : BaseView<Presenter> {
        fun showError()

        fun showLoading(isShow: Boolean)

        fun onPayQRCode(bean: PayInfoBean, pay_type: String)

        fun onPayBail(bean: PayInfoBean, pay_type: String)

        fun onPaySuccess()
    }


    interface Presenter : BasePresenter {
        fun reqPayQRCode(order_sn: String, pay_type: String, activity: BaseActivity)

        fun reqPayBail(order_sn: String, pay_type: String, activity: BaseActivity)
    }
}
