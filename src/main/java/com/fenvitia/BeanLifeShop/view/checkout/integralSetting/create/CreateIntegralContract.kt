/*
 * Pairs the rate screen's view, which shows loading, success and failure, with a presenter that
 * saves a rate from a store id, amount, points and record id.
 */
package com.fenvitia.BeanLifeShop.view.checkout.integralSetting.create

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface CreateIntegralContract {
    interface View : BaseView<CreateIntegralContract.Presenter> {
        fun onstoreIntegralSite()

        fun showLoading(isShow: Boolean)
        fun showError()
    }

    interface Presenter : BasePresenter {
        fun reqStoreIntegralSite(store_id:String,money:String,score:String,id:String)
    }

}
