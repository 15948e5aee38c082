/*
 * Defines the view and presenter pair for this screen. Both requests take a store id and a time
 * range, and the list request adds a page and the comma-joined type filter; results come back
 * through the view callbacks.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.mark

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.BillInfoBean
import com.fenvitia.BeanLifeShop.data.bean.MarkCashierListBean

interface MarkPriceRecordContract {

    interface View : BaseView<Presenter> {
        fun showError()

        fun showLoading(isShow: Boolean)

        fun onGetMonthMarkCashier(bean: BillInfoBean?)

        fun onGetMarkCashierDetailsList(bean: MarkCashierListBean?)
    }

    interface Presenter : BasePresenter {
        fun reqGetMonthMarkCashier(store_id: String, start_time: String, end_time: String)

        fun reqGetMarkCashierDetailsList(store_id: String, start_time: String, end_time: String, page: Int, type: String)
    }
}
