/*
 * Declares the presenter/view pair for a paged goods list filtered by type, with deletion, stock
 * change and shelf-status change for each goods_id. The view gets a success callback for each
 * request and separate plain and network error callbacks. For loading it has both a boolean toggle
 * and a show/hide pair that carries a message.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ChangeShelfStatusBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsListBean

interface GoodsContract {
    interface Presenter : BasePresenter {
        fun reqGetGoodsList(isRefresh:Boolean, store_id: String, type: String, per_page: String, page: Int)
        fun reqGetGoodsDelete(store_id: String, goods_id: String)
        fun reqGetGoodsChangeStock(store_id: String, goods_id: String, data: String)
        fun reqGetGoodsChangeShelfStatus(store_id: String, goods_id: String, type: Int)
    }

    interface View : BaseView<GoodsContract.Presenter> {
        fun showError(msg: String)
        fun showNetError()
        fun showLoading(isShow: Boolean)
        fun showLoadingMsg(msg: String)
        fun hideLoadingMsg()
        fun onGetGoodsChangeStockSuccess()
        fun onGetGoodsChangeShelfStatusSuccess(it: ChangeShelfStatusBean?)
        fun onGetGoodsListSuccess(it: GoodsListBean?)
        fun onGetGoodsDeleteSuccess()
    }
}
