/*
 * Pairs the new-phone screen with its presenter. The view exposes loading, error and success
 * callbacks, and the presenter exposes the code request and the phone-change request.
 */
package com.fenvitia.BeanLifeShop.view.my.user.changePhone.setNew

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface SetNewPhoneContract {

    interface View: BaseView<Presenter>{
        fun showError(message: String?)

        fun showError()

        fun showLoading(isShow: Boolean)



        fun onGetCodeSuccess()

        fun onChangePhoneSuccess()

    }

    interface Presenter: BasePresenter {
        fun reqGetCode(mobile: String,type: String)


        /**
         * 更换手机号
         */
        fun reqChangePhone(store_id: String, mobile: String, code: String)


    }
}
