/*
 * View and Presenter pair for a goods detail screen: the presenter changes shelf status, loads
 * details through goodsInfo and deletes through deleteGoods. goodsInfo takes a type string, while
 * the view offers three detail callbacks of different bean types, each accepting null. The
 * implementation must therefore choose among onGetGoodsInfo, onGetFrontGoodsInfo and
 * onGetGoodsOnlineInfo.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ShelfStatusBean
import com.fenvitia.BeanLifeShop.data.bean.goods.EditLibraryDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.FrontGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsDetailBean

interface GoodsDetailContract {

    interface  View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun onGetChangeGoodsShelfStatus(it: ShelfStatusBean)

        fun onGetGoodsInfo(it: EditLibraryDetailBean?)

        fun onGetFrontGoodsInfo(it: FrontGoodsDetailBean?)

        fun onGetDeleteGoods()

        fun onGetGoodsOnlineInfo(it: OnlineGoodsDetailBean?)

    }

    interface Presenter : BasePresenter {

        fun reqChangeGoodsShelfStatus(
            storeId: String,
            type: String,
            id: String,
            shelf_status: String
        )

        fun goodsInfo(type: String, id: String)

        /**
         * ids is a single string, so several goods must be packed into it by the caller.
         */
        fun deleteGoods(type: String, ids: String)

    }
}
