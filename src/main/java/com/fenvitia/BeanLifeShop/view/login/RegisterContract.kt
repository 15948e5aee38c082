package com.fenvitia.BeanLifeShop.view.login

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.DetectSellerBean
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean

/**
 * Contract that LoginCodePresenter implements; it adds a seller check before a code is sent.
 */
interface RegisterContract {

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean, message: String)
        fun onGetCodeSuccess()
        fun onLoginSuccess(loginBean: LoginBean)
        fun showError()
        fun onStoreList(bean: StoreListBean)
        /**
         * Called only when the mobile is already a seller; the result may be null.
         */
        fun onDetectSeller(it: DetectSellerBean?)
    }

    interface Presenter : BasePresenter {
        fun reqLogin(mobile: String, code: String)
        fun reqGetCode(mobile: String, type: String)
        fun reqStoreList()
        /**
         * For numbers that are not sellers it requests a verification code of type "user_verify_"
         * instead of calling the view.
         */
        fun reqDetectSeller(mobile: String)
    }
}
