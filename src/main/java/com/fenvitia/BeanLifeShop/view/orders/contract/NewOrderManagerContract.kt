/*
 * Pairs view and presenter for loading order filters: the presenter's reqGetOrderFilters fetch
 * ends in the view's showLoading and onGetOrderFilters callbacks.
 */
package com.fenvitia.BeanLifeShop.view.orders.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderFiltersItemBean

interface NewOrderManagerContract {

    interface View: BaseView<Presenter>{

        fun showLoading(isShow: Boolean)

        fun onGetOrderFilters(beans: ArrayList<OrderFiltersItemBean>)
    }

    interface Presenter: BasePresenter{

        fun reqGetOrderFilters()
    }
}
