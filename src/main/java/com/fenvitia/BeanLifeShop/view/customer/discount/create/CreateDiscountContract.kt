/*
 * Pairs the discount screen with its presenter: one save request in, and loading, success and
 * failure callbacks out.
 */
package com.fenvitia.BeanLifeShop.view.customer.discount.create

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface CreateDiscountContract {

    interface Presenter : BasePresenter {
        fun reqEditDiscount(store_id : String,discount : String,discount_id : String)
    }

    interface View : BaseView<Presenter> {

        fun onEditDiscount()

        fun showLoading(isShow:Boolean)

        fun showError()
    }

}
