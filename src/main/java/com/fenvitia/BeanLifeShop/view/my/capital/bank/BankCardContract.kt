/*
 * Pairs the bank-card screen with its presenter: reqBankList fetches cards by type and is_new, and
 * the view receives the list, loading toggles or a bare error signal.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.bank

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.BankListBean

interface BankCardContract {
    interface View:BaseView<Presenter>{
        fun onGetBankList(list: List<BankListBean>)
        fun showLoading(isShow:Boolean)
        fun showError()
    }
    interface Presenter:BasePresenter{
        fun reqBankList(type:String,is_new:String)
    }
}
