/*
 * Pairs a presenter that requests one page of a store's members, filtered by a search string, with
 * a view that toggles loading and receives the list.
 */
package com.fenvitia.BeanLifeShop.view.checkout.scan

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.MemberListBean

interface ScanConsumeContract {

    interface Presenter : BasePresenter {

        fun reqGetMemberList(store_id: String, page: Int, search: String)
    }

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        /**
         * isSearch tells the view whether the list came from a non-empty search.
         */
        fun onGetMemberList(it: MemberListBean, isSearch: Boolean)
    }
}
