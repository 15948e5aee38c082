/*
 * Declares the two sides of the order-message screen: the view shows loading, errors and a fetched
 * list, and the presenter fetches by store, type and page.
 */
package com.fenvitia.BeanLifeShop.view.msg.order

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.MsgListBean

/**
 * 订单消息
 */
interface OrderMsgContract {

    interface View : BaseView<Presenter> {

        fun showError()

        fun showLoading(isShow: Boolean)

        fun onGetMsgList(bean: MsgListBean)
    }

    interface Presenter : BasePresenter {

        fun reqGetMsgList(store_id: String, type: String, page: Int)
    }
}
