/*
 * Defines the view and presenter pair for the add-card step. The view shows loading, messages and
 * a successful card lookup, and the presenter runs that lookup.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.edit

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.BankCardBean

interface EditBankCardContract {

    interface View: BaseView<Presenter> {
        fun showMessage(message: String)
        fun showLoading(isShow: Boolean)

        fun onCheckCardSuccess(it: BankCardBean)
    }

    interface Presenter: BasePresenter {
        fun reqBankInfo(card_number: String,is_new: String)
    }
}
