/*
 * Defines the contract between the withdrawal screen and its presenter. The presenter issues the
 * withdrawal and notice requests, and the View reports back through callbacks for loading state,
 * network failure, the withdrawal result and the notice texts.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.DataBean

import java.util.ArrayList

interface AliPayWithdrawContract {

    interface View: BaseView<Presenter> {

        fun showError()

        fun showLoading(isShow: Boolean)

        fun onBalanceWithdraw(bean: DataBean)

        fun onGetWithDrawNotice(list: ArrayList<String>)

    }


    interface Presenter: BasePresenter {

        fun reqBalanceWithdraw(store_id: String, money: String, pay_password: String, account: String, account_name: String)

        fun reqGetWithDrawNotice(type: String)

    }

}
