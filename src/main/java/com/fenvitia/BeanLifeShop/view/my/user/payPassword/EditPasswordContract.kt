/*
 * Lets the payment-password edit screen and its presenter talk: the presenter verifies a store's
 * password, and the view shows loading, errors and success.
 */
package com.fenvitia.BeanLifeShop.view.my.user.payPassword

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface EditPasswordContract {
    interface View : BaseView<Presenter> {
        fun showError()
        fun showLoading(isShow: Boolean)
        fun onVerify()
    }

    interface Presenter : BasePresenter {
        fun reqPayPasswordVerify(store_id: String, pay_password: String)
    }
}
