/*
 * View and Presenter pair for goods groups: list, add, delete, move goods into a group, and an
 * online-goods group query, each request with a matching view callback; the list, add and delete
 * requests carry a page type int.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupListBean

interface GoodsGroupManagerContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun onGetGoodsGroups(mSelectGroupListBean: SelectGroupListBean)

        fun onGetGoodsGroupsAdd()

        fun onGetGoodsChangeGroup()
        /**
         * Has an empty default body, so views that never issue reqOnlineGoodsChangeGroup need not
         * override it.
         */
        fun onGetOnlineGoodsChangeGroup(mSelectGroupListBean: SelectGroupListBean?) {

        }

        fun onGetGoodsGroupsDelete()

    }

    interface Presenter : BasePresenter {

        fun reqGetGoodsGroups(mPageType: Int, page: String)

        fun reqGoodsGroupsAdd(name: String, pageType: Int)

        fun reqOnlineGoodsChangeGroup(page: String)

        fun reqGoodschangeGroup(ids: String, group_id: String, type: String)

        fun reqGoodsGroupsDelete(mPageType: Int, ids: String)

    }
}
