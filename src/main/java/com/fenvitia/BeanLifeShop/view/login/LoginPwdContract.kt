/*
 * Defines the account login pair: the presenter sends a sub-account login, and the view gets
 * success, a code-850 reply, or a failure with its error code.
 */
package com.fenvitia.BeanLifeShop.view.login

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface LoginPwdContract {
    interface View : BaseView<Presenter> {

        fun onSubAccountLogin() // 子账号登录成功
        fun onSubAccountLoginError(nickname: String) // 错误码850时调用
        fun onShowError(nickname: String, errorCode: Int) // 请求出错时调用
        fun showLoading(isShow: Boolean, message: String)
    }

    interface Presenter : BasePresenter {
        fun reqSubAccountLogin(nickname: String, password: String, device_no: String, isAdd: Boolean)
    }
}
