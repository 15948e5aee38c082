/*
 * Declares the contract for a code-based login screen. Its presenter sends login, code,
 * seller-check and store-list requests, and its view gets one callback for each result, along with
 * loading and error states.
 */
package com.fenvitia.BeanLifeShop.view.login

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.DetectSellerBean
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean

interface LoginCodeContract {
    interface View : BaseView<Presenter> {
        /**
         * The message defaults to "", so callers can toggle loading without passing any text.
         */
        fun showLoading(isShow: Boolean, message: String = "")
        fun showError()
        fun onLoginSuccess(loginBean: LoginBean)
        fun onDetectSeller(it: DetectSellerBean?)
        fun onGetCodeSuccess()
        fun onStoreList(bean: StoreListBean)
    }

    interface Presenter : BasePresenter {
        fun reqLogin(mobile: String, code: String)

        fun reqGetCode(mobile: String, type: String)

        fun reqDetectSeller(mobile: String)

        fun reqStoreList()
    }
}
