/*
 * Defines the calls between the express company screen and its presenter.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.express

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ExpressCompanyBean

interface ExpressCompanyContract {

    interface View: BaseView<Presenter> {

        fun showError(msg: String)
        fun showNetError()
        fun showLoading(isShow: Boolean)

        fun onGetExpressCompanyList(it: List<ExpressCompanyBean>)
    }

    interface Presenter: BasePresenter {

        /**
         * isRefresh true tells the presenter not to show the loading view.
         */
        fun reqGetExpressCompanyList(isRefresh: Boolean)
    }
}
