/*
 * Defines the link between the staff list screen and its presenter. The presenter takes a store
 * id, page number and search text, and the view receives the resulting page of staff.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.staff

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreStaffListBean

/**
 * 员工
 */
interface StaffsContract {

    interface View : BaseView<Presenter> {

        /**
         * isSearch is true when the request carried non-empty search text.
         */
        fun onGetStoreStaffList(it: StoreStaffListBean, isSearch: Boolean)

        fun showLoading(isShow: Boolean)
    }

    interface Presenter : BasePresenter {
        //获取门店员工列表
        fun reqGetStoreStaffList(store_id: String, page: Int, search: String)
    }
}
