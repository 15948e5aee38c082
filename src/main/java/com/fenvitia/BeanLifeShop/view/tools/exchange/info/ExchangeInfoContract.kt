/*
 * Defines the view and presenter for a single coupon-exchange promotion: fetching, adding,
 * changing status and deleting. Each presenter request has one matching view callback. All values,
 * including price, stock and the begin and end times, are passed as strings.
 */
package com.fenvitia.BeanLifeShop.view.tools.exchange.info

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponPromotionListBean

interface ExchangeInfoContract{
    /**
     * The view toggles a loading indicator around each request and receives the server's string
     * reply for add and delete; status changes echo back the requested status instead.
     */
    interface View : BaseView<Presenter>{
        /**
         * 显示加载框
         */
        fun showLoading(isShow : Boolean)

        /**
         * 获取商家对应兑换券推广信息回调
         */
        fun onGetExchangeCouponPromotion(bean: ExchangeCouponPromotionListBean.DataBean)

        /**
         * 添加商家对应兑换券推广信息回调
         */
        fun onAddExchangeCouponPromotion(data: String)

        /**
         * 修改商家对应兑换券推广状态回调
         */
        fun onChangeExchangeCouponPromotionStatus(status: String)

        /**
         * 删除商家对应兑换券推广回调
         */
        fun onDeleteExchangeCouponPromotion(data: String)

    }

    interface Presenter : BasePresenter{
        /**
         * 获取商家对应兑换券推广信息
         */
        fun reqGetExchangeCouponPromotion(store_id: String, promotion_id: String)

        /**
         * 添加商家对应兑换券推广
         */
        fun reqAddExchangeCouponPromotion(store_id: String,
                                          price: String,
                                          goods_id: String,
                                          stock: String,
                                          begin_time: String,
                                          end_time: String)

        /**
         * 修改商家对应兑换券推广状态
         */
        fun reqChangeExchangeCouponPromotionStatus(store_id: String, promotion_id: String, status: String)

        /**
         * 删除商家对应兑换券推广
         */
        fun reqDeleteExchangeCouponPromotion(store_id: String, promotion_id: String)
    }

}
