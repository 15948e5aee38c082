/*
 * Pairs the goods-consume screen with its presenter: the presenter fetches a store's goods list
 * and one goods item's attributes, and the results come back through the view's callbacks.
 */
package com.fenvitia.BeanLifeShop.view.checkout.goods

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodAttrsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsBean

interface GoodsConsumeContract {
    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        /**
         * Carries goodsId, isChooseAttrsAgain and cartId like reqGetMemberGoodAttrs, so the result
         * arrives with its request context.
         */
        fun onGetMemberGoodAttrs(attrsBean: MemberGoodAttrsBean?,goodsId: String,isChooseAttrsAgain: Boolean,cartId: String)

        fun onGetMemberGoodsList(goodsList: ArrayList<MemberGoodsBean>?)
    }

    interface Presenter : BasePresenter {
        fun reqGetMemberGoodAttrs(store_id: String, goodsId: String,isChooseAttrsAgain: Boolean,cartId: String)

        fun reqGetMemberGoodsList(store_id: String)
    }
}
