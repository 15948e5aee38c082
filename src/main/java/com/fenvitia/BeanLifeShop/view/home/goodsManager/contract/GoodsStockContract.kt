/*
 * Declares the presenter/view pair for a goods item's stock screen: loading stock numbers for a
 * goods_id with a per_page size, and submitting a stock change as a data String. Unlike the other
 * contracts' callbacks, the stock-number success callback takes a non-null bean.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.GoodsStockNumberBean

interface GoodsStockContract {
    interface Presenter : BasePresenter {
        fun reqGetGoodsStockNumber(store_id: String, goods_id: String, per_page: String)
        fun reqGetGoodsChangeStock(store_id: String, goods_id: String, data: String)
    }

    interface View : BaseView<GoodsStockContract.Presenter> {
        fun showLoading(isShow: Boolean)
        fun hideLoadingMsg()
        fun showNetError()
        fun showError(msg: String)
        fun showLoadingMsg(msg: String)
        fun onGetGoodsChangeStockSuccess()
        fun onGetGoodsStockNumberSuccess(it: GoodsStockNumberBean)
    }
}
