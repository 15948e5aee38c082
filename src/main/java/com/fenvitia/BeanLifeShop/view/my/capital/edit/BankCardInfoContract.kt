/*
 * Pairs the bank card screen with its presenter, which unbinds a card by id and answers through
 * loading, message and success callbacks.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.edit

import android.widget.TextView

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface BankCardInfoContract {
    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun showMessage(message: String)

        fun onUnbindSuccess()
    }

    interface Presenter : BasePresenter {

        fun reqUnbindBankCard(id: Int, tvBind: TextView)

    }
}
