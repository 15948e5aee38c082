/*
 * Declares the presenter and view for choosing a staff member: the presenter fetches a store's
 * sales staff for a search string, and the view receives loading state and the resulting non-null
 * list.
 */
package com.fenvitia.BeanLifeShop.view.customer.shopguide

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StaffSalesListBean

import java.util.ArrayList

/**
 * 加单选择店员
 */
interface SelectShopGuideContract {
    interface Presenter : BasePresenter {

        fun reqGetStaffSalesList(store_id: String,search: String)

    }

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        // 获取店员(销售)列表
        fun onGetStaffSalesList(it: ArrayList<StaffSalesListBean>)
    }
}
