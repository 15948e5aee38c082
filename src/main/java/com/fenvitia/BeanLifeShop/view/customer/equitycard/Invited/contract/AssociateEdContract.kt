/*
 * Pairs the card-binding dialog's view and presenter. The presenter loads a page of bindable cards
 * and submits a join request, and the view receives loading toggles, error text and each result.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AbleBindCardBean

/**
 * 绑卡Dialog
 *
 * */
interface AssociateEdContract {
    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)
        fun showError(error: String)
        fun onGetInterestCardList(bean: AbleBindCardBean?)

        fun onGetInterestJoinCard(any: Any?)

    }

    interface Presenter : BasePresenter {
        fun reqInterestCardList(page: Int, type: Int)

        fun reqGetInterestJoinCard(invitedLogId: String, relation_id: String)

    }
}
