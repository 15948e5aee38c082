/*
 * Declares a presenter request for a store's freight items, and a view that toggles loading and
 * receives them as a non-null list of FreightItemBean.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.goods.FreightItemBean

import java.util.ArrayList

interface SelectGoodsFreightContract {


    interface Presenter : BasePresenter {
        fun reqGetGoodsFreightList(store_id: String)
    }


    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetGoodsFreight(beans: ArrayList<FreightItemBean>)

    }
}
