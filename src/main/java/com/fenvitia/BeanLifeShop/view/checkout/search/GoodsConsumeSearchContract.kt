/*
 * Declares the view and presenter pair for the goods-consume search screen. The presenter starts
 * searches, attribute lookups and cart edits, then answers through the matching View callback.
 * Each callback hands back the item, widget or position it was given with the request.
 */
package com.fenvitia.BeanLifeShop.view.checkout.search

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.base.view.container.AddWidget
import com.fenvitia.BeanLifeShop.data.bean.memberBean.EditCartBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodAttrsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean

import java.util.ArrayList

interface GoodsConsumeSearchContract {
    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onGetSearchList(it: ArrayList<MemberGoodsItemBean>?)
        /**
         * Gets the same widget, isAdd flag, view and item that were passed to reqAddFormatGoods,
         * so the row that started the edit can update itself.
         */
        fun onEditFormatGoods(addWidget: AddWidget, isAdd: Boolean, view: android.view.View?, memberGoodsItemBean: MemberGoodsItemBean?)
        fun onEditFormatGoodsError()
        /**
         * position is the adapter position passed to reqGetMemberGoodAttrs, returned unchanged.
         */
        fun onGetMemberGoodAttrs(it: MemberGoodAttrsBean?, memberGoodsItemBean: MemberGoodsItemBean?, position: Int)
        fun onGetAddCart(bean: EditCartBean, memberGoodsItemBean: MemberGoodsItemBean?, position: Int)
    }


    interface Presenter : BasePresenter {

        fun reqAddFormatGoods(addWidget: AddWidget, num: String, goods_id: String, isAdd: Boolean, view: android.view.View?, memberGoodsItemBean: MemberGoodsItemBean?)
        fun reqSearchConsumeGoods(store_id: String, search: String)


        fun reqGetMemberGoodAttrs(store_id: String, memberGoodsItemBean: MemberGoodsItemBean, position: Int)

        /**
         * Quantity and price travel as strings and go to the data source without conversion.
         */
        fun reqAddCart(store_id: String, memberGoodsItemBean: MemberGoodsItemBean, sku_id: String, num: String, source: String, price: String, position: Int)
    }
}
