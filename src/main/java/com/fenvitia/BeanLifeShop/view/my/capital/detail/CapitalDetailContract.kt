/*
 * Connects the capital detail screen to its presenter. The presenter takes store, time range, page
 * and type filters. It answers through the view's callbacks, with showLoading around each request.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.detail

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.BalanceTypeBean
import com.fenvitia.BeanLifeShop.data.bean.BillInfoBean
import com.fenvitia.BeanLifeShop.data.bean.BillListBean

interface CapitalDetailContract {
    interface View : BaseView<Presenter> {
        fun onGetBillInfo(bean: BillInfoBean)

        fun onGetBillList(bean: BillListBean)

        /**
         * show is the same isShow the caller gave to reqGetStoreBalanceType, passed back
         * unchanged.
         */
        fun onGetBalanceType(bean: BalanceTypeBean, show: Boolean)

        fun showError()

        fun showLoading(isShow: Boolean)

    }

    interface Presenter : BasePresenter {
        fun reqGetBillInfo(store_id: String, start_time: String, end_time: String, type: String)

        fun reqGetBillList(store_id: String, start_time: String, end_time: String, page: Int, type: String)

        fun reqGetStoreBalanceType(isShow: Boolean)
    }
}
