/*
 * A contract in which the view shows loading, errors and results, and the presenter requests and
 * verifies SMS codes.
 */
package com.fenvitia.BeanLifeShop.view.my.user.payPassword.forget

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface ForgetPasswordContract {

    interface View : BaseView<Presenter> {
        fun showError()
        fun showLoading(isShow: Boolean)

        fun onGetCodeSuccess()

        fun onVerifySuccess()
    }

    interface Presenter : BasePresenter {
        fun reqGetCode(mobile: String, type: String)

        fun reqPayPasswordCodeVerify(store_id: String, mobile: String, code: String)
    }
}
