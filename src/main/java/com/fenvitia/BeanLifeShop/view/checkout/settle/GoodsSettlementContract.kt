/*
 * Defines the contract between the goods settlement screen and its presenter. The Presenter side
 * requests account config, pended orders, wipe settings, discounts, extra pay types, order
 * calculation, authorization checks, recommendations and interest discounts. The View side
 * receives the results through its on... callbacks. Every request argument is a String except the
 * Int type of reqGetAccountConfig.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AccountConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ExtraPayTypeBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestDiscountBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.IsAuthorizeBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderCalculateBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PendedOrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.SelectDiscountListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UserRecommendAllBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeZeroSettingBean

import java.util.ArrayList

interface GoodsSettlementContract {
    /**
     * Result callbacks take nullable values, so an implementation must cope with a null result;
     * the ones typed Any? carry nothing the View can use without a cast.
     */
    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onAddCounterOrder(it: AddMemberPayOrderBean?)
        /**
         * Besides the config, this receives an Int type, which lets a View tell results apart if
         * the presenter passes back the type given to reqGetAccountConfig.
         */
        fun onGetAccountConfig(it: AccountConfigBean?, type: Int)
        fun onSwitchPendOrderRoute(it: Any?)
        fun onGetPendedOrderRoute(it: PendedOrderDetailBean?)
        fun onDelPendedOrder(it: Any?)
        fun onswitchUpdatePendedOrderRoute(it: Any?)
        fun onGetWipeInfo(it: ArrayList<WipeZeroSettingBean>?)
        fun onGetWipeConfig(it: WipeConfigBean?)
        fun onGetDiscountList(it: ArrayList<SelectDiscountListBean>?)
        /**
         * Receives a plain String instead of a bean, unlike the other callbacks.
         */
        fun onEditDiscount(discount: String)
        fun onGetExtraPayType(it: ExtraPayTypeBean?)
        fun onSwitchCalculateRoute(it: OrderCalculateBean?)
        fun onCheckMemberIsAuthorizeBeanLife(it: IsAuthorizeBean?)
        fun onUserRecommendAll(it: UserRecommendAllBean?)
        fun onInterestDiscount(it: InterestDiscountBean?)
    }

    interface Presenter : BasePresenter {
        fun reqGetAccountConfig(store_id: String, type: Int)
        fun reqSwitchPendOrderRoute(store_id: String, member_id: String, discount: String, salesperson_ids: String, order_type: String, remark: String, point_setting_id: String, type: String, wipe: String, input_money: String)
        fun reqGetPendedOrderRoute(store_id: String, pend_order_id: String)
        fun reqDelPendedOrder(store_id: String, pend_order_id: String)
        /**
         * Takes the same ten arguments as reqSwitchPendOrderRoute in the same order, plus
         * pend_order_id at the end.
         */
        fun switchUpdatePendedOrderRoute(store_id: String, member_id: String, discount: String, salesperson_ids: String, order_type: String, remark: String, point_setting_id: String, type: String, wipe: String, input_money: String, pend_order_id: String)
        fun reqGetWipeInfo(store_id: String)
        fun reqGetWipeConfig(store_id: String)
        fun reqGetDiscountList(store_id: String)
        fun reqEditDiscount(store_id: String, discount: String, discount_id: String)
        fun getExtraPayType(store_id: String, member_id: String)
        /**
         * Takes twenty-one String arguments in a fixed order; because they all share one type, the
         * compiler cannot catch two swapped arguments, so callers should pass them by name.
         */
        fun addCounterOrder(store_id: String, type: String, source: String, pend_order_id: String, pay_type: String, use_bean: String, code: String, input_money: String, pay_money: String, discount: String, coupon_id: String, red_coupon_id: String, member_id: String, point_setting_id: String, wipe: String, remark: String, salesperson_id: String, mark_type: String, relation_id: String, relation_type: String, is_member_discount: String)
        /**
         * Shares many argument names with addCounterOrder but in a different order, so values
         * cannot be copied across by position.
         */
        fun reqSwitchCalculateRoute(store_id: String, input_money: String, discount: String, coupon_id: String, red_coupon_id: String, member_id: String, point_setting_id: String, type: String, wipe: String, source: String, pend_order_id: String, relation_id: String, relation_type: String, is_member_discount: String)
        fun reqCheckMemberIsAuthorizeBeanLife(store_id: String, member_id: String)
        fun getUserRecommendAll(pay_money: String, member_id: String, type: String, pend_order_id: String)

        fun getInterestDiscount(member_id: String)
    }
}
