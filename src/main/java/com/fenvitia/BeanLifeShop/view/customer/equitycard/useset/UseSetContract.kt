/*
 * Contract between the use-settings screen and its presenter: the presenter fetches and saves card
 * configuration, and the view receives the loaded configuration, the save confirmation, or an
 * error with or without a code.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.useset

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean

interface UseSetContract {
    interface Presenter : BasePresenter {
        fun reqGetInterestConfiguration(card_id: String)
        fun reqConfigureInterestCard(postEquityCardBean: PostEquityCardBean)
    }

    interface View : BaseView<Presenter> {
        fun onGetInterestConfiguration(it: InterestConfigurationBean?)
        fun onError(code: Int)
        fun onConfigureInterestCard()
        fun onError()
    }
}
