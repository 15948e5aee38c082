/*
 * Pairs a Presenter with a View. The Presenter declares the requests: updating and fetching invite
 * logs, searching by store_sn, deleting and retrying invites, loading card configuration, and
 * posting a united card. The View declares the callbacks that receive results, plus a search
 * loading signal and an error code. The interface fixes only the signatures; implementations
 * decide which callback answers which request.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.invite

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PostUnitedCardResponse
import com.fenvitia.BeanLifeShop.data.bean.SearchStoreBean
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostUnitedEquityCardBean
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import java.util.ArrayList

interface InviteStoreContract {
    interface Presenter : BasePresenter {
        fun reqUpdateUnitedCardInviteLog(card_id: String, invite_store_id_list: String)

        fun reqSearchStore(store_sn: String)

        fun reqGetSelfInvitedLog()

        fun reqDeleteInvitedLog(id: String)

        fun reqUnitedInterestConfiguration(card_id: String,
                                           need_basic_info: String,
                                           need_invited_log: String,
                                           need_interest_list: String,
                                           need_description: String)

        /**
         * The nullable SwipeMenuLayout travels with the id, and onRetryToInviteStore takes the
         * same pair, so the row that started a retry can be handed back to the view.
         */
        fun reqRetryToInviteStore(id: String, swipeMenuLayout: SwipeMenuLayout?)


        fun reqPostUnitedEquityCardBean(post: PostUnitedEquityCardBean)
    }

    interface View : BaseView<Presenter> {
        fun onUpdateUnitedCardInviteLog(data: ArrayList<String>)

        fun showSearchLoading()

        fun onSearchStore(searchStoreBean: SearchStoreBean?)

        fun onGetSelfInvitedLog(invitedLog: SearchStoreBean?)

        fun onDeleteInvitedLog(id: String)

        fun onError(errorCode: Int)

        fun onRetryToInviteStore(id: String, swipeMenuLayout: SwipeMenuLayout?)

        fun onGetInterestConfiguration(interestConfigurationBean: UnitedInterestConfigurationBean?)


        fun onPostJointEquityCardBean(data: PostUnitedCardResponse)
    }
}
