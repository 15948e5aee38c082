/*
 * Declares the store detail contract. The presenter fetches store info and goods info, each keyed
 * by store_id and id. The view receives either bean, which may be null, plus loading state and
 * errors.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.GoodInfoBean
import com.fenvitia.BeanLifeShop.data.bean.StoresInfoBean

interface StoreDetailContract {

    interface Presenter : BasePresenter {
        fun getStoreInfo(store_id: String, id: String)
        fun getGoodsInfo(store_id: String, id: String)

    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun getStoreInfoSuccess(it: StoresInfoBean?)
        fun getGoodsInfoSuccess(it: GoodInfoBean?)

        fun showNetError()
        fun showError(msg: String)

    }
}
