/*
 * Declares the pairing for the coupon goods screen: the presenter fetches one page of online or
 * offline goods for a store, and the view receives each page through the matching callback.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.goods

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.CouponGoodsBean

interface CouponGoodsFragmentContract{

    interface View : BaseView<Presenter> {
        fun onGetCouponOfflineGoodsList(bean: CouponGoodsBean)
        fun onGetCouponOnlineGoodsList(bean: CouponGoodsBean)
    }

    interface Presenter : BasePresenter {
        fun reqGetCouponOfflineGoodsList(store_id: String, page: Int)
        fun reqGetCouponOnlineGoodsList(store_id: String, page: Int)
    }
}
