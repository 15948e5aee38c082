/*
 * Pairs the two member-recruitment screens with one presenter: each request method on Presenter is
 * answered by a matching View callback.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.member

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.GenerateMiniShareCodeBean
import com.fenvitia.BeanLifeShop.data.bean.ShareMemberButtonStatusBean

interface QRCodeJoinMemberContract {
    interface View : BaseView<Presenter> {

        fun showError(message: String)

        /**
         * Receives the result of reqGetShareMemberButtonStatus, while reqGenerateMiniShareCode
         * answers through onGenerateMiniShareCode.
         */
        fun onGetShareMemberButtonStatus(it: ShareMemberButtonStatusBean?)

        fun onGenerateMiniShareCode(it: GenerateMiniShareCodeBean?)
    }

    interface Presenter : BasePresenter {

        fun reqGetShareMemberButtonStatus()

        fun reqGenerateMiniShareCode(
            sign_code: String,
            type: Int,
            source: String
        )

    }
}
