/*
 * Pairs the equity card list screen with its presenter: the view asks for card counts and receives
 * them through onShowInterestCardCount.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestCountBean

interface EquityCardListContract {

  interface View : BaseView<Presenter> {

    fun onShowInterestCardCount(it: InterestCountBean)

  }

  interface Presenter : BasePresenter {

    fun reqShowInterestCardCount()

  }

}
