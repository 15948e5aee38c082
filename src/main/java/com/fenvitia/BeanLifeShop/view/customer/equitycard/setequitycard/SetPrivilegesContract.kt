/*
 * Pairs a presenter that can ask for the system or the customize interest list, each with the same
 * four string flags, with a view that has one callback for both answers: a nullable
 * CustomizeInterestBean list plus the request's only_customize and only_system values.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeInterestBean

interface SetPrivilegesContract {
    interface Presenter : BasePresenter {
        fun reqSystemInterestList(only_customize: String, only_system: String, only_open_option: String, need_group: String)
        fun reqCustomizeInterestList(only_customize: String, only_system: String, only_open_option: String, need_group: String)
    }

    interface View : BaseView<Presenter> {
        fun onGetCustomizeInterestList(it: ArrayList<CustomizeInterestBean>?, only_customize: String, only_system: String)
    }
}
