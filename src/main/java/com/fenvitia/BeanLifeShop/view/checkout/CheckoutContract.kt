/*
 * Declares the checkout screen's view and presenter pair: each Presenter request method starts one
 * network call, and its result reaches the View through the matching on… callback. Separate error
 * callbacks exist only for format goods, cart edit and cart list. addWidget, isAdd, view,
 * memberGoodsItemBean and the two cart list Booleans are never sent to the server;
 * CheckoutPresenter passes them back unchanged to the matching callback.
 */
package com.fenvitia.BeanLifeShop.view.checkout

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.base.view.container.AddWidget
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartInfoBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.EditCartBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean

interface CheckoutContract {

    interface View : BaseView<Presenter> {
        /**
         * Called with true before every request and with false when it succeeds or fails.
         */
        fun showLoading(isShow: Boolean)

        fun onEditFormatGoods(num: String, addWidget: AddWidget, isAdd: Boolean, view: android.view.View?, memberGoodsItemBean: MemberGoodsItemBean?)
        fun onEditFormatGoodsError()

        fun onGetAddCart(bean: EditCartBean)

        fun onGetEditCart(bean: EditCartBean, cartItemBean: CartItemBean, isAdd: Boolean, view: android.view.View?)
        fun onGetEditCartError()

        fun onGetCartInfo(cartInfoBean: CartInfoBean)

        fun onGetCartList(cartList: CartListBean, isClickCart: Boolean, isSettle: Boolean)
        fun onGetCartListError()

        fun onGetDelCart(cartItemBean: CartItemBean?, type: String)
    }

    interface Presenter : BasePresenter {

        fun reqAddFormatGoods(addWidget: AddWidget, num: String, goods_id: String, isAdd: Boolean, view: android.view.View?, memberGoodsItemBean: MemberGoodsItemBean?)

        fun reqAddCart(store_id: String, id: String, sku_id: String, num: String, source: String, cart_goods_id: String, price: String)

        fun reqEditCart(store_id: String, cartItemBean: CartItemBean, source: String, isAdd: Boolean, view: android.view.View?)

        fun reqCartInfo(store_id: String)

        fun reqCartList(store_id: String, isClickCart: Boolean, isSettle: Boolean)

        /**
         * Only sku_ids and type go to the server; cartItemBean is just handed back to
         * onGetDelCart.
         */
        fun reqDelCart(store_id: String, sku_ids: String, type: String, cartItemBean: CartItemBean?)
    }


}
