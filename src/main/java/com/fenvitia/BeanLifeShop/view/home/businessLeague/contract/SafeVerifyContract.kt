/*
 * Declares the verification-code payment contract. The presenter requests a code for a pay amount
 * and receiving store, submits a payment with that code, and closes an order. The view receives
 * the code bean, the payment result, failure text, close confirmation, messages and errors.
 * payFail and showMessage accept null text.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PayInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PingAnCodeBean

interface SafeVerifyContract {
    interface View : BaseView<SafeVerifyContract.Presenter>{
        fun showLoading(isShow: Boolean)
        fun onGetCodeSuccess(it: PingAnCodeBean)
        fun onPaySuccess(it: PayInfoBean)
        fun showError()
        fun showError(message: String)
        fun payFail(message : String?)
        fun closeGoodsOrderSuccess()

        fun showMessage(message: String?)
    }

    interface Presenter : BasePresenter{
        fun reqGetCode(store_id: String, pay_money: String, receive_store_id: String)

        fun payGoodsCode(
            store_id: String,
            pay_type: String,
            id: String,
            number: String,
            code: String
        )

        fun closeGoodsOrder(storeId: String, orderid: String)

    }
}
