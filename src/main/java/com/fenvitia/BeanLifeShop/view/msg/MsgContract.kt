/*
 * Declares a presenter that loads user details, and a view that is told about loading, errors, an
 * empty result or success.
 */
package com.fenvitia.BeanLifeShop.view.msg

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface MsgContract {
    interface Presenter : BasePresenter {
        fun reqUserDetail()
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun showError()
        fun showEmpty()
        fun onUserSuccess()
    }
}
