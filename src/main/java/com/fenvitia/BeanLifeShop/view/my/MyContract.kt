/*
 * Pairs a presenter that requests store data by store id, or logs out, with a view that receives
 * the data, errors and loading toggles.
 */
package com.fenvitia.BeanLifeShop.view.my

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean

interface MyContract {

    interface Presenter : BasePresenter {
        fun reqMyData(store_id:String)
        fun reqLogout()
    }

    interface View : BaseView<Presenter> {
        fun showError()
        fun showState()
        fun onMyData(bean: MyDataBean)

        fun showLoading(isShow: Boolean)
    }
}
