/*
 * Contract between the customer list screen and its presenter: members are requested by store,
 * page and search text, then returned with a search flag.
 */
package com.fenvitia.BeanLifeShop.view.customer.customers

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.MemberListBean

interface CustomerListContract {
    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetMemberList(it: MemberListBean, isSearch: Boolean)
    }

    interface Presenter : BasePresenter {
        fun reqGetMemberList(store_id: String, page: Int, search: String)

    }
}
