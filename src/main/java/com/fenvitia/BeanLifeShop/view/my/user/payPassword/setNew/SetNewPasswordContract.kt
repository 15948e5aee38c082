/*
 * Pairs a screen that shows loading, error and success states with a presenter that sends one
 * request to set or change the pay password.
 */
package com.fenvitia.BeanLifeShop.view.my.user.payPassword.setNew

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface SetNewPasswordContract {

    interface View : BaseView<Presenter> {

        fun showError()

        fun showLoading(isShow: Boolean)

        fun onChangePayPassword()
    }

    /**
     * Calls return nothing; results come back through the View callbacks.
     */
    interface Presenter : BasePresenter {

        /**
         * 设置/修改 - 支付密码
         */
        fun reqChangePayPassword(
            store_id: String, mobile: String, code: String,
            type: String, pay_password: String, old_password: String
        )

    }

}
