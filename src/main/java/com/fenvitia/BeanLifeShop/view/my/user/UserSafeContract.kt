/*
 * Pairs the account-security screen with its presenter: each req method on the presenter has
 * matching result callbacks on the view, and the activity chains them, for example by feeding
 * onWxLoginSuccess into reqBindingWeChat.
 */
package com.fenvitia.BeanLifeShop.view.my.user

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.MyUserBean
import com.fenvitia.BeanLifeShop.data.bean.wechat.WxLoginBean

interface UserSafeContract {

    interface View : BaseView<Presenter> {
        fun showError()

        fun showLoading(isShow: Boolean)

        fun onMyUserData(bean: MyUserBean)
        fun onBindingWeChat()
        fun onUnBindingWeChat()
        fun onWxLoginSuccess(wx :WxLoginBean)
        fun onWxLoginFailure(cause: String)
    }

    interface Presenter : BasePresenter {
        fun reqMyUserData(store_id: String)
        fun reqBindingWeChat(
            store_id: String, union_id: String
        )
        fun reqUnBindingWeChat(store_id: String)

        /**
         * Takes the code delivered by WeChat authorization, and its result reaches the view as
         * onWxLoginSuccess or onWxLoginFailure.
         */
        fun reqAccessToken(code :String)

    }

}
