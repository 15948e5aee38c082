/*
 * Pairs the phone-entry screen with its presenter: the presenter checks whether a mobile number
 * exists for a store and reports the result through onGetMemberExists.
 */
package com.fenvitia.BeanLifeShop.view.customer.join.phone

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.MemberExistsBean

interface JoinMembershipPhoneContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun onGetMemberExists(bean: MemberExistsBean)
    }

    interface Presenter : BasePresenter {

        fun reqCheckMemberExists(store_id: String, mobile: String)

    }
}
