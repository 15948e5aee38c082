/*
 * Defines the two-way contract between the exchange-coupons screen and its presenter. The
 * presenter takes a store id and page, or a promotion id and target status. It reports back
 * through the view's list, status-change and loading callbacks.
 */
package com.fenvitia.BeanLifeShop.view.tools.exchange

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponPromotionListBean

interface ExchangeCouponsContract {
    interface View : BaseView<Presenter> {
        fun onExchangeCouponPromotionList(bean: ExchangeCouponPromotionListBean)

        fun showLoading(isShow: Boolean)

        fun onChangeExchangeCouponPromotionStatus(status: String)

    }

    interface Presenter : BasePresenter {
        fun reqExchangeCouponPromotionList(store_id: String, page: Int)

        fun reqChangeExchangeCouponPromotionStatus(store_id: String,promotion_id: String,status: String)

    }
}
