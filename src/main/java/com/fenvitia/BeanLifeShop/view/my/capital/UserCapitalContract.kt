/*
 * Declares the two halves of the capital screen: the presenter takes a store id and answers
 * through showLoading, then onGetCapitalInfo or showError.
 */
package com.fenvitia.BeanLifeShop.view.my.capital

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.CapitalInfoBean

interface UserCapitalContract {

    interface View : BaseView<Presenter> {
        fun showError()

        fun showLoading(isShow: Boolean)

        fun onGetCapitalInfo(bean: CapitalInfoBean)
    }

    interface Presenter : BasePresenter {

        fun reqGetCapitalInfo(store_id: String)
    }
}
