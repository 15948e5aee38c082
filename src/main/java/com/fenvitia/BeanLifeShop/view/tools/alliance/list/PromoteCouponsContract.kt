/*
 * Defines the link between the coupon list screen and its presenter: the view gets loading state
 * and result pages, and the presenter takes store, goods, type and page requests.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.list

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PromoteCouponListBean

interface PromoteCouponsContract {
    interface View : BaseView<Presenter> {
        fun onGetPromotionCouponList(it: PromoteCouponListBean)
        fun showLoading(isShow: Boolean)
    }

    interface Presenter : BasePresenter {
        fun reqGetPromotionCouponList(
            store_id: String,
            goods_id: String,
            type: String,
            page: Int
        )
    }
}
