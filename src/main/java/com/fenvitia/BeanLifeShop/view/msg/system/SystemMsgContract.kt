/*
 * Declares the view and presenter roles of the system-message screen: the presenter requests user
 * details, and the view receives loading, error, empty and success callbacks.
 */
package com.fenvitia.BeanLifeShop.view.msg.system

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface SystemMsgContract {

    interface View : BaseView<Presenter> {

        fun showError()

        fun showLoading(isShow:Boolean)

        fun onUserSuccess()

        fun showEmpty()
    }

    interface Presenter : BasePresenter {
        fun reqUserDetail()
    }
}
