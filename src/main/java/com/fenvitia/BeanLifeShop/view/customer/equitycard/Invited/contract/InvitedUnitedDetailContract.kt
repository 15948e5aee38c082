/*
 * Pairs the united-card detail screen's view and presenter. The presenter fetches the card's
 * configuration, with the need_* strings selecting sections, and changes the card's status. The
 * view receives the configuration, the status that was requested, or an integer error code.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean

/**
 * 生意联合主页
 * Invited United detail
 * */
interface InvitedUnitedDetailContract {
    interface View : BaseView<Presenter> {
        fun onError(code: Int)
        fun onGetInterestConfiguration(bean: UnitedInterestConfigurationBean?)
        fun onInvalidInterestCard(want_status: String)
    }

    interface Presenter : BasePresenter {
        fun reqUnitedInterestConfiguration(
            card_id: String,
            need_basic_info: String,
            need_invited_log: String,
            need_interest_list: String,
            need_description: String
        )

        fun reqInvalidInterestCard(card_id: String, status: String)
    }
}
