/*
 * Declares the contract for the goods detail screen: the presenter loads store goods info and
 * requests spreading a goods item, and the view receives loading state, errors and results.
 */
package com.fenvitia.BeanLifeShop.view.distribution

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.goods.SpreadGoodsDetailBean

interface DistributeGoodsDetailContract {
    interface Presenter : BasePresenter {
        fun reqGetStoreGoodsInfo(goods_id: String)
        fun reqSpreadGoods(goods_store_id : String? , goods_id: String)
    }

    interface View : BaseView<Presenter> {
        fun showError()
        fun showLoading(isShow: Boolean)
        fun onGetStoreGoodsInfo(bean: SpreadGoodsDetailBean)
        fun onSpreadGoods()
    }
}
