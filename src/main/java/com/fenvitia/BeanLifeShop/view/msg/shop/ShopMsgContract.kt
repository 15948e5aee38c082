/*
 * Pairs the shop message screen with its presenter. The presenter fetches message pages and
 * invitation status and answers through these view callbacks on success, on failure and while
 * loading.
 */
package com.fenvitia.BeanLifeShop.view.msg.shop

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.InvitedStatusBean
import com.fenvitia.BeanLifeShop.data.bean.MsgListBean

interface ShopMsgContract {

    interface View : BaseView<Presenter> {
        fun showError()
        fun showLoading(isShow: Boolean)
        fun onGetMsgList(bean: MsgListBean)
        /**
         * status is the tapped item's status, echoed back from the request.
         */
        fun onGetInvitedStatus(bean: InvitedStatusBean?, status: Int)
    }

    interface Presenter : BasePresenter {
        /**
         * 消息列表
         */
        fun reqGetMsgList(store_id: String, type: String, page: Int)

        /**
         * 获取邀请状态
         */
        fun reqGetInvitedStatus(msg_id: String, card_id: String, status: Int)
    }
}
