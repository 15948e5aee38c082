/*
 * Pairs the withdrawal detail screen with a presenter that fetches one cash order by store and
 * order number and reports back the order, the loading state or a generic error.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.detail

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.CashOrderInfo

interface BankWithdrawDetailContract {
    interface View : BaseView<Presenter> {
        fun showError()
        fun showLoading(isShow: Boolean)
        fun onCashOrderInfo(bean: CashOrderInfo)
    }

    interface Presenter : BasePresenter {
        fun reqBankWithdrawOrderInfo(store_id: String, order_sn: String)
    }
}
