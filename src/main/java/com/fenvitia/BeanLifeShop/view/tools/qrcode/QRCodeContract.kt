/*
 * Defines the MVP pairing for the area and receive-code screen: the presenter fetches areas by
 * parent id, fetches code info by store, and submits an application, and the view gets each result
 * through its own callback.
 */
package com.fenvitia.BeanLifeShop.view.tools.qrcode

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AreaBean
import com.fenvitia.BeanLifeShop.data.bean.DataBean
import com.fenvitia.BeanLifeShop.data.bean.ReceiveCodeInfoBean

import java.util.ArrayList

interface QRCodeContract {

    interface Presenter : BasePresenter {

        fun reqGetArea(parent_id: String)
        fun reqReceiveCodeInfo(store_id: String)
        /**
         * All thirteen values are strings, ids and pay_money included, and the presenter forwards
         * them to the data source in this order.
         */
        fun reqApplyReceiveCode(store_id: String, receiver_name: String, receiver_mobile: String, province_id: String, province_name: String, city_id: String, city_name: String, region_id: String, region_name: String, area_id: String, area_name: String, address_info: String, pay_money: String)
    }

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)
        fun showError()

        fun onGetArea(list: ArrayList<AreaBean>)
        fun onReceiveCodeInfo(bean: ReceiveCodeInfoBean)
        fun onApplyReceiveCode(bean: DataBean)
    }
}
