/*
 * Defines both sides of the phone-change verification screen. The presenter requests an SMS code,
 * then verifies it with store id, phone and code. The view receives the loading, error and success
 * callbacks.
 */
package com.fenvitia.BeanLifeShop.view.my.user.changePhone

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface ChangePhoneContract {
    interface Presenter : BasePresenter {
        /**
         * 获取验证码
         */
        fun reqGetCode(mobile: String, type: String)

        /**
         * 验证验证码
         */
        fun reqPhoneVerify(store_id: String, mobile: String, code: String)
    }

    interface View : BaseView<Presenter?> {
        /**
         * 获取验证码成功
         */
        fun onGetCodeSuccess()
        fun onVerifySuccess()
        fun showError()
        fun showLoading(isShow: Boolean)
    }
}
