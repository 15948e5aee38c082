/*
 * Defines the view and presenter pair for shop-level promotion. The presenter sends store requests
 * for promotion data, coupon lists, coupon confirmation and status changes, and the view gets each
 * result through a matching callback plus a loading toggle.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.shop

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PromoteCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.ShopPromoteCouponBean

/**
 * 店铺推广
 */
interface ShopPromoteContract {

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetShopPromotion(beans: List<ShopPromoteCouponBean>)

        fun onGetPromotionCouponList(it: PromoteCouponListBean)

        fun onConfirmCoupon(data: String)

        /**
         * Receives the status value that was sent with the change request, not a value read back
         * from the server.
         */
        fun onChangePromotionStatus(status: String)
    }

    interface Presenter : BasePresenter {
        fun reqGetShopPromotion(store_id: String, type: String)

        fun reqGetPromotionCouponList(store_id: String, goods_id: String, type: String, page: Int)

        fun reqConfirmCoupon(store_id: String, type: String, goods_id: String, coupon_id: String, distance: String)

        fun reqChangePromotionStatus(store_id: String, id: String, status: String)
    }

}
