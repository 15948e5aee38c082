/*
 * Pairs the united invitation screen's view and presenter. The presenter reads and changes an
 * invitation's status by msg_id and card_id and fetches the card's configuration with the need_*
 * section flags. The view gets the matching callbacks.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.InvitedStatusBean
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean

/**
 * 生意联合列表
 * Invited United list
 * */
interface InvitedUnitedEdContract {
    interface View : BaseView<Presenter> {
        fun onError(code: Int)
        /**
         * These callbacks have empty default bodies, so a view overrides only the ones it uses.
         * onError has no body and must always be implemented.
         */
        fun onGetInvitedStatus(bean: InvitedStatusBean?) {}
        fun onGetInterestConfiguration(bean: UnitedInterestConfigurationBean?) {}
        fun onChangeInvitedStatus(status: String) {}
    }

    interface Presenter : BasePresenter {
        fun reqGetInvitedStatus(msg_id: String, card_id: String)


        fun reqUnitedInterestConfiguration(
            card_id: String,
            need_basic_info: String,
            need_invited_log: String,
            need_interest_list: String,
            need_description: String
        )

        fun reqChangeInvitedStatus(msg_id: String, card_id: String, status: String)
    }
}
