/*
 * Declares a presenter request for a store's stock units, and a view that toggles loading and
 * receives them as a non-null list. The publish contracts declare their unit lists as nullable.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.goods.StockUnitBean

import java.util.ArrayList

interface SelectStockUnitContract {


    interface Presenter : BasePresenter {
        fun reqGetGoodsUnit(store_id: String)
    }


    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetGoodsUnit(beans: ArrayList<StockUnitBean>)

    }
}
