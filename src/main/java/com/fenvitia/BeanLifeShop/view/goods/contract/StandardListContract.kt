/*
 * Declares a presenter request for a store's standards, and a view that toggles loading and
 * receives them as a non-null list of StandardItemBean.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardItemBean

import java.util.ArrayList

interface StandardListContract {


    interface Presenter : BasePresenter {
        fun reqGetStandards(store_id: String)
    }


    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetStandards(beans: ArrayList<StandardItemBean>)

    }
}
