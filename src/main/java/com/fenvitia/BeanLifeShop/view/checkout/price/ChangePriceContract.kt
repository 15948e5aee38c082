/*
 * Pairs the change-price screen with its presenter. The view requests the store's cart list and
 * then submits a revised price, and the presenter answers through onGetCartList and onChangePrice.
 */
package com.fenvitia.BeanLifeShop.view.checkout.price

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartListBean

interface ChangePriceContract {
    interface View: BaseView<Presenter> {
        fun showLoading(show: Boolean)

        @Throws(IllegalAccessException::class)
        fun onGetCartList(bean: CartListBean)
        fun onChangePrice()
    }


    interface Presenter: BasePresenter {
        fun reqCartList(store_id: String)
        fun reqChangePrice(
            store_id: String,
            goods_id: String,
            revise_price: String,
            num: String
        )
    }

}
