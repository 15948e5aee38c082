/*
 * Contract between the discount screen and its presenter: the presenter issues get and set
 * requests for a keyed store value and answers through the view's loading, result and error
 * callbacks.
 */
package com.fenvitia.BeanLifeShop.view.tools.discount

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.DataBean

interface DiscountContract {
    interface View : BaseView<Presenter> {
        fun showError()

        fun showLoading(isShow: Boolean)
        fun onGetValue(bean: DataBean)
        fun onSetValue()

    }

    interface Presenter : BasePresenter {
        fun reqGetValue(key: String, store_id: String)
        fun reqSetValue(key: String, store_id: String, value: Int)

    }
}
