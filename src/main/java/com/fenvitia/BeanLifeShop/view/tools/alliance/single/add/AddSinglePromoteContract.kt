/*
 * Pairs a presenter with a view for one promotion screen. The screen asks the presenter to load a
 * promotion, page through candidate coupons, confirm a coupon or change a promotion's status. Each
 * request is answered by the matching View callback, with showLoading calls around it.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.add

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PromoteCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.PromotionInfoBean

interface AddSinglePromoteContract {
    interface Presenter : BasePresenter {
        fun reqGetPromotionInfo(store_id: String, coupon_id: String)
        fun reqGetPromotionCouponList(
            store_id: String,
            goods_id: String,
            type: String,
            page: Int
        )

        // Named as the screen passes them: contiune is the promotion type and num the distance.
        fun reqConfirmCoupon(storeId: String, contiune: String, goods_id: String, coupon_id: String, num:
        String)

        fun reqChangePromotionStatus(storeId: String, coupon_id: String, status: String)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onGetPromotionInfo(bean: PromotionInfoBean)
        fun onGetPromotionCouponList(it: PromoteCouponListBean)
        fun onConfirmCoupon(data: String)
        /**
         * Receives the status string the screen asked for, not a value read back from the server.
         */
        fun onChangePromotionStatus(status: String)

    }
}
