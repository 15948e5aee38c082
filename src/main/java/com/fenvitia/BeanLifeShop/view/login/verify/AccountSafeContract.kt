/*
 * Pairs a presenter that sends sub-account and verification-code requests with a view that
 * receives loading state, a LoginBean on success, or the submitted nickname with an integer error
 * code on failure.
 */
package com.fenvitia.BeanLifeShop.view.login.verify

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean

interface AccountSafeContract {
    interface Presenter : BasePresenter {
        fun reqAddSubAccount(nickname: String, password: String, mobile: String, code: String, device_no: String, isAdd: Boolean)
        fun reqGetCode(mobile: String, type: String)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean, message: String)
        fun showError()
        fun onGetCodeSuccess()
        fun onLoginSuccess(loginBean: LoginBean)
        fun onSubAccountLoginError(nickname: String, errorCode: Int)
    }
}
