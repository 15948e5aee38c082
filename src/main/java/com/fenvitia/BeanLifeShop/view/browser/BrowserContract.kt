/*
 * Declares the calls the browser screen and its presenter make on each other: user-detail loading
 * and the error and loading callbacks.
 */
package com.fenvitia.BeanLifeShop.view.browser

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface BrowserContract {
    interface View: BaseView<Presenter> {
        fun onGetUserDetail()
        fun showError()
        fun showLoading(isShow: Boolean)
    }

    interface Presenter: BasePresenter {
        fun reqUserDetail()
    }
}
