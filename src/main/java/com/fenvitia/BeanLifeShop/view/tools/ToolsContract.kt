/*
 * Pairs the tools screen's view and presenter. The presenter issues store-scoped requests; the
 * view receives loading state, the store data with the caller's init flag passed back unchanged,
 * and an integer answer about coupon exchange.
 */
package com.fenvitia.BeanLifeShop.view.tools

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean

interface ToolsContract {
    interface View :BaseView<Presenter>{
        fun showError()

        fun showLoading(isShow: Boolean)

        fun showEmpty()

        fun onIsAllowExchangeCoupon(it: Int)

        fun onMyData(bean: MyDataBean, init: Boolean)
    }

    interface Presenter:BasePresenter{
        fun reqIsAllowExchangeCoupon(store_id: String)

        fun reqMyData(store_id: String, init: Boolean)
    }
}
