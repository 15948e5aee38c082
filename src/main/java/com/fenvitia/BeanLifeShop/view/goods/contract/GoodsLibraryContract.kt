package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.GoodsLibraryListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsListSelectBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsOfflineListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsOnlineListBean
import com.fenvitia.BeanLifeShop.data.bean.ShelfStatusBean

/**
 * The goods list screen: paging, filtering, shelf status, grouping and deletion.
 */
interface GoodsLibraryContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        /**
         * isLoadMore tells the view whether to append the page or replace the list.
         */
        fun onGetNewGoodsList(it: GoodsLibraryListBean?, isLoadMore: Boolean)

        fun onGetGoodsChangeGroup()

        fun onChangeGoodsShelfStatus(it: ShelfStatusBean)

        fun onGetDeleteGoods()

        /**
         * Online and offline lists have their own callbacks and bean types, but share the same
         * paging flag.
         */
        fun onGetOnlineList(it: GoodsOnlineListBean?, isLoadMore: Boolean)

        fun onGetOfflineList(it: GoodsOfflineListBean?, isLoadMore: Boolean)

        /**
         * Filter options for the list; may be null.
         */
        fun onGetGoodsListSelect(it: ArrayList<GoodsListSelectBean>?)

    }

    interface Presenter : BasePresenter {

        fun reqChangeGoodsShelfStatus(
            store_id: String,
            type: String,
            id: String,
            shelf_status: String
        )

        fun deleteGoods(type: String, ids: String)

        /**
         * All filters are passed as strings; page selects the page to load.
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

        /**
         * ids is one string naming the goods to move into group_id.
         */
        fun reqGoodschangeGroup(ids: String, group_id: String, type: String)


    }
}
