/*
 * Defines the view and presenter pair for the main screen: the presenter makes three requests (app
 * version, message count, mark messages read), and the view gets the loading state, errors and
 * each result through matching callbacks.
 */
package com.fenvitia.BeanLifeShop.view

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AppVersionBean
import com.fenvitia.BeanLifeShop.data.bean.DataBean

interface MainContract {
    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun showError()
        fun onGetAppVersion(bean: AppVersionBean)
        fun onGetMsgListCount(bean: DataBean)
        fun onReadMsg()
    }

    interface Presenter : BasePresenter {
        fun reqGetAppVersion(version_token: String)
        fun reqGetMsgListCount(store_id: String)
        fun reqReadMsg(store_id: String)
    }
}
