/*
 * Declares the member pay screen's view and presenter pair. The view only reports loading, errors
 * and network failure, and the presenter adds nothing to BasePresenter.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface MemberPayContract{

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)
        fun showError(msg: String)
        fun showNetError()

    }

    interface Presenter : BasePresenter {

    }

}
