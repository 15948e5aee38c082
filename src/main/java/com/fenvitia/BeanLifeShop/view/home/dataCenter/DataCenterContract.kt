/*
 * Contract for the data center screen. The presenter requests statistics by store, time range,
 * type, real-time flag and condition, and the view receives the loading state, a bare error signal
 * and the resulting list.
 */
package com.fenvitia.BeanLifeShop.view.home.dataCenter

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.DataCenterBean

interface DataCenterContract {

    interface View: BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun showError()
        fun onDataCenter(list: List<DataCenterBean>)
    }

    interface Presenter: BasePresenter {
        fun reqDataCenter(store_id: String, start_time: String, end_time: String, type: String, real_time: String, condition: String)
    }
}
