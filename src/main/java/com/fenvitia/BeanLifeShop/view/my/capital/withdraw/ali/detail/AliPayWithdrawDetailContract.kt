/*
 * Defines the two sides of the withdrawal-detail screen. The presenter fetches one cash order by
 * store id and order number. The view receives loading, error and result callbacks.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali.detail

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.CashOrderInfo

/**
 * @description: 支付宝提现
 */

interface AliPayWithdrawDetailContract {

    interface View : BaseView<Presenter>{
        fun showLoading(isShow : Boolean)
        fun showError()
        fun onCashOrderInfo(bean: CashOrderInfo)
    }

    interface Presenter : BasePresenter {
        fun reqCashOrderInfo(store_id: String, order_sn: String)
    }
}
