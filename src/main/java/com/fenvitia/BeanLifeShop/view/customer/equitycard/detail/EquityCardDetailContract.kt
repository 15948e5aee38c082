/*
 * Declares the two-way contract between the equity card detail screen and its presenter. The
 * presenter sends a detail request and a status toggle request, and the view receives each result
 * or an integer error code.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.detail

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestConfigurationBean

/**
 *
 *权益卡详情契约类
 */
interface EquityCardDetailContract {

    interface View : BaseView<Presenter> {

        /**
         * 权益卡详情
         */
        fun onGetInterestConfiguration(it: InterestConfigurationBean?)

        /**
         * 禁用/启用 权益卡
         */
        fun onInvalidInterestCard(status:String)

        fun onError(code: Int)

    }

    interface Presenter : BasePresenter {
        /**
         * 权益卡详情
         */
        fun reqGetInterestConfiguration(card_id: String)

        /**
         * 禁用/启用 权益卡
         */
        fun reqInvalidInterestCard(card_id: String,status:String)

    }


}
