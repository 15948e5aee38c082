/*
 * Links the equity card list screen to its presenter: the view calls reqGetEqCardType and
 * reqInterestCardList(page, type), and the presenter answers through onGetEquityCardType,
 * onGetInterestCardList or showError.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.EqCardTypeBean
import com.fenvitia.BeanLifeShop.data.bean.equity.InterestCardBean

interface EquityCardFragmentContract {
    interface View : BaseView<Presenter> {
        fun showLoading(isShow:Boolean)
        fun showError(msg:String)

        fun onGetEquityCardType(list: ArrayList<EqCardTypeBean>)
        fun onGetInterestCardList(it: InterestCardBean?)
    }
    interface Presenter: BasePresenter {
        fun reqGetEqCardType()
        fun reqInterestCardList(page : Int,type: Int)
    }
}
