/*
 * Defines the two halves of the privileges-setting screen: the Presenter asks for a card's
 * interest configuration, saves a configuration or lists interests, and the View receives each
 * result; onError carries no detail.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.privilegesset

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean

interface PrivilegesSetContract {

    interface Presenter : BasePresenter {
        fun reqGetInterestConfiguration(card_id: String)
        fun reqConfigureInterestCard(postBean: PostEquityCardBean)
        fun reqSystemInterestList(only_customize: String, only_system: String, only_open_option: String, need_group: String)
    }

    interface View : BaseView<Presenter> {
        fun onGetInterestConfiguration(it: InterestConfigurationBean?)
        fun onConfigureInterestCard()
        /**
         * The two filter flags come back with the list so the View can tell which query this
         * result answers.
         */
        fun onGetCustomizeInterestList(it: CustomizeInterestListBean?, onlyCustomize: String, onlySystem: String)
        fun onError()
    }
}
