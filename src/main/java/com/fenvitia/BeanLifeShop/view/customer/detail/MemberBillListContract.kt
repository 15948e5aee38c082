/*
 * Pairs a presenter that requests one page of a member's balance records with the activity that
 * shows them; the page is passed as an Int and per_page as a String.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberBillListBean

interface MemberBillListContract {

    interface Presenter : BasePresenter {

        fun reqBillList(store_id: String,member_id: String,per_page: String,page: Int)
    }

    interface View : BaseView<Presenter> {

        fun showError(msg: String)

        fun showNetError()

        fun showLoading(isShow: Boolean)

        fun onBillList(it: MemberBillListBean?)
    }
}
