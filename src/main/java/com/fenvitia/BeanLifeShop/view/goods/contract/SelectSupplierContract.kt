/*
 * Declares a presenter request for a store's suppliers, and a view that toggles loading and
 * receives them as a non-null list. Here the store id is passed in, whereas the publish contracts
 * request suppliers without arguments.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.goods.SupplierBean

import java.util.ArrayList

interface SelectSupplierContract {

    interface Presenter : BasePresenter {
        fun reqGetGoodsSupplier(store_id: String)
    }


    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetGoodsSupplier(beans: ArrayList<SupplierBean>)

    }
}
