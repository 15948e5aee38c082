/*
 * Pairs the member-detail screen with its presenter. reqMemberInfo fetches by store and member id
 * and hands the result, which may be null, to onGetMemberInfo, alongside loading and error
 * callbacks.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberDetailInfoBean

interface MemberDetailContract {

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun showError(msg: String)

        fun showNetError()

        fun onGetMemberInfo(it: MemberDetailInfoBean?)
    }

    interface Presenter : BasePresenter {
        fun reqMemberInfo(store_id: String, member_id: String)
    }
}
