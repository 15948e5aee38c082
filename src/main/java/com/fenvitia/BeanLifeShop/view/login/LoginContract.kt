/*
 * Declares the view and presenter pair for the login screen that handles code, WeChat and
 * store-list requests; LoginPresenter implements Presenter and calls back into View.
 */
package com.fenvitia.BeanLifeShop.view.login

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.bean.wechat.WxLoginBean

interface LoginContract {

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onGetCodeSuccess()
        fun onLoginSuccess(loginBean: LoginBean)
        fun showError()
        fun onWxLoginSuccess(wx: WxLoginBean)
        fun onStoreList(bean: StoreListBean)
        /**
         * Receives the errmsg of an access-token reply whose errcode is not 0.
         */
        fun onWxLoginFailure(cause: String)

    }

    interface Presenter : BasePresenter {
        fun reqLogin(mobile: String, code: String)
        fun reqGetCode(mobile: String, type: String)
        fun reqAccessToken(code: String)
        fun reqWxLogin(union_id: String, nickname: String, headimgurl: String)
        fun reqStoreList()
    }
}
