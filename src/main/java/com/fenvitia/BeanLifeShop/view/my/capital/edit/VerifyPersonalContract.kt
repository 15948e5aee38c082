/*
 * Defines the view and presenter sides of the identity check that sends an SMS code and binds a
 * bank card; the activity implements View and calls Presenter.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.edit

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

/*****
 * 功能描述：身份信息验证MVP结构封装
 ************************/
interface VerifyPersonalContract {

    /**
     * Success callbacks carry no data; each failure callback receives a message string for the
     * view to show.
     */
    interface View : BaseView<Presenter>{
        fun onGetCaptchaSuccess();

        fun onBindCardSuccess();

        fun showFailBind(message:String)

        fun showFailCode(message:String)

        fun showLoading(isShow:Boolean)
    }

    /**
     * is_new is passed as the string "1" or "0"; reqBindCard takes the same fields as reqCaptcha
     * plus verify_code.
     */
    interface Presenter : BasePresenter{

        /**
         * 获取验证码
         */
        fun reqCaptcha(card_number: String,id_card:String ,user_name:String,mobile:String,is_new:String)

        /**
         * 绑定银行卡
         */
        fun reqBindCard(card_number: String,id_card:String ,user_name:String,mobile:String,verify_code: String,is_new:String)
    }
}
