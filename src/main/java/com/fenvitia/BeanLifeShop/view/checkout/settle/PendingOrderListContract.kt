/*
 * Defines the pending order list contract: the presenter fetches one page of a store's pended
 * orders, and the view receives the result, loading changes and network failures.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PendedOrderListBean

/**
 * description: 挂单列表
 */
interface PendingOrderListContract {
    interface View : BaseView<Presenter> {
        fun onGetPendedOrderList(it: PendedOrderListBean?)
        fun showLoading(isShow: Boolean)
        fun showNetError()
    }

    interface Presenter : BasePresenter {
        /**
         * page is a 1-based Int; the presenter turns it into a string for the data source.
         */
        fun reqGetPendedOrderList(store_id: String, page: Int)

    }

}
