/*
 * Pairs a presenter that loads one page of a member's recharge records with a view that receives
 * either the result or an error signal.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.RechargeListBean

interface CashInDetailContract {

    interface Presenter : BasePresenter {

        fun reqRechargeList(store_id: String  ,member_id: String,per_page: String,page: Int)
    }

    interface View : BaseView<Presenter> {

        fun showError(msg: String)

        fun showNetError()

        fun showLoading(isShow: Boolean)

        fun onRechargeList(it: RechargeListBean?)
    }
}
