/*
 * Defines the tag picker's view and presenter: the presenter fetches either all of a store's tags
 * or those matching a name, and hands either result to onGetTagList.
 */
package com.fenvitia.BeanLifeShop.view.customer.label.select

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.MemberTagBean

interface SelectLabelContract {

    interface View : BaseView<Presenter> {
        fun onGetTagList(bean: ArrayList<MemberTagBean>)

        fun showLoading(isShow: Boolean)
    }

    interface Presenter : BasePresenter {
        fun reqGetMemberTagList(store_id: String)

        fun reqSearchTag(store_id: String, name: String)
    }
}
