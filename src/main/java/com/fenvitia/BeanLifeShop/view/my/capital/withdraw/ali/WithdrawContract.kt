/*
 * Defines the pay-password verification step: the view shows loading and errors and receives
 * onVerify, while the presenter sends the request.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface WithdrawContract {

    interface View : BaseView<Presenter>{

        fun showLoading(isShow : Boolean)

        fun showError()

        fun onVerify()
    }

    interface Presenter : BasePresenter{

        fun reqPayPasswordVerify(store_id : String , pay_password : String)
    }
}
