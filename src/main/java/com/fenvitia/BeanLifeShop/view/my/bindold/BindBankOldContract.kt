/*
 * Pairs the presenter requests with the view callbacks they trigger: reqBindCardApplyForOld leads
 * to onGetCodeSuccess, and reqBindCardForOld leads to onBindSuccess.
 */
package com.fenvitia.BeanLifeShop.view.my.bindold

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface BindBankOldContract  {

    interface View : BaseView<Presenter> {

        /**
         * 获取验证码成功
         */
        fun onGetCodeSuccess()

        /**
         * 绑定成功
         */
        fun onBindSuccess()
    }


    interface Presenter : BasePresenter {
        /**
         * 老用户绑定银行卡申请
         */
        fun reqBindCardApplyForOld(id:String)

        /**
         * 老用户绑定银行卡
         */
        fun reqBindCardForOld(id:String,verify_code:String)
    }
}
