/*
 * Defines how the bank-card withdrawal screen and its presenter talk to each other. The presenter
 * verifies a pay password or submits a withdrawal, and answers through the view's loading, error,
 * verification and result callbacks.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.bank

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.WithdrawBankcardBean

interface WithdrawBankContract {
    interface View : BaseView<Presenter> {
        fun onVerify()
        fun showError()
        fun showLoading(isShow: Boolean)
        fun onWithDrawBankcard(bean: WithdrawBankcardBean)
    }

    interface Presenter : BasePresenter {
        fun reqPayPasswordVerify(store_id: String, pay_password: String)
        fun reqWithdrawBankcard(store_id: String, money: String, pay_password: String, bank_card_id: String, is_new: String)
    }
}
