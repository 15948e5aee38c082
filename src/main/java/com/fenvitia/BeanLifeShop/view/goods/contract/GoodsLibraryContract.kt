/*
 * View and Presenter pair for the goods library: list requests return library, online or offline
 * pages together with an isLoadMore flag. Other requests change group, delete, fetch select
 * options and flip shelf status. The two default shelf helpers read the store id from DataHelpUtil
 * and route into reqChangeGoodsShelfStatus, so implementations only provide that method.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.GoodsLibraryListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsListSelectBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsOfflineListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsOnlineListBean
import com.fenvitia.BeanLifeShop.data.bean.OfflineBean
import com.fenvitia.BeanLifeShop.data.bean.OnlineBean
import com.fenvitia.BeanLifeShop.data.bean.ShelfStatusBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

interface GoodsLibraryContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        /**
         * isLoadMore is handed to the view with each page result, so the view decides whether to
         * append or replace.
         */
        fun onGetNewGoodsList(it: GoodsLibraryListBean?, isLoadMore: Boolean)

        fun onGetGoodsChangeGroup()

        fun onChangeGoodsShelfStatus(it: ShelfStatusBean)

        fun onGetDeleteGoods()

        fun onGetOnlineList(it: GoodsOnlineListBean?, isLoadMore: Boolean)

        fun onGetOfflineList(it: GoodsOfflineListBean?, isLoadMore: Boolean)

        fun onGetGoodsListSelect(it: ArrayList<GoodsListSelectBean>?)

    }

    interface Presenter : BasePresenter {

        /**
         * Receives both default helpers' calls; for example, an OnlineBean with shelf_status 2
         * arrives here as type 3, its id, and status 1, with the store id taken from DataHelpUtil.
         */
        fun reqChangeGoodsShelfStatus(
            store_id: String,
            type: String,
            id: String,
            shelf_status: String
        )

        /** 门店商品上下架: type "2", the shelf status flipped (1 becomes "2", any other "1"). */
        fun changeGoodsShelfStatus(bean: OfflineBean) = reqChangeGoodsShelfStatus(
            DataHelpUtil.getInstance().storeId, "2", bean.id, if (bean.shelf_status == 1) "2" else "1"
        )

        /** 网店商品上下架: type "3", the shelf status flipped as above. */
        fun changeOnlineGoodsShelfStatus(bean: OnlineBean) = reqChangeGoodsShelfStatus(
            DataHelpUtil.getInstance().storeId, "3", bean.id, if (bean.shelf_status == 1) "2" else "1"
        )

        fun deleteGoods(type: String, ids: String)

        /**
         * All filters and the page number are passed as strings, so numeric values must be
         * converted by the caller.
         */
        fun reqGetNewGoodsList(
            type: String,
            sell_source: String,
            group_id: String,
            sell_status: String,
            page: String,
            search: String
        )

        fun reqGetGoodsListSelect(id: String)

        fun reqGoodschangeGroup(ids: String, group_id: String, type: String)


    }
}
