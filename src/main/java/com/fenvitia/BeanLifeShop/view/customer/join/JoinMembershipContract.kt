/*
 * Pairs the member-details screen with its presenter: the presenter loads a member by store and
 * member id or submits edits, and the view receives the loaded bean or an edit confirmation.
 */
package com.fenvitia.BeanLifeShop.view.customer.join

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.EditMemberInfoBean
import com.fenvitia.BeanLifeShop.data.bean.MemberInfoBean

interface JoinMembershipContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun onGetMemberInfo(bean: MemberInfoBean)

        fun onEditMember()
    }

    interface Presenter : BasePresenter {

        fun reqGetMemberInfo(store_id: String, member_id: String)

        fun reqEditMember(bean: EditMemberInfoBean)

    }
}
