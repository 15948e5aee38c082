/*
 * Declares the contract between the interest card record screen and its presenter: the presenter
 * takes a page number and a record type, and the view receives loading state, error text and the
 * resulting InterestCardLogBean.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.equity.InterestCardLogBean

interface EquityCardRecordFragmentContract {
    interface View : BaseView<Presenter> {
        /**
         * 显示加载
         */
        fun showLoading(isShow: Boolean)

        /**
         * 显示错误
         */
        fun showError(msg: String)

        /**
         * 获取当前会员权益卡领取记录列表
         */
        fun onGetInterestCardLogList(it: InterestCardLogBean?)
    }

    interface Presenter : BasePresenter {

        /**
         * 获取当前会员权益卡领取记录列表
         */
        fun reqInterestCardLogList(page: Int, type: Int)

    }
}
