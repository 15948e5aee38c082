/*
 * Defines what the scanning screen and its presenter may ask of each other. The Presenter side
 * takes the inputs for each request. The View side has a result callback for each request, plus
 * loading and error callbacks. Several callbacks also carry a code, id or content and type that
 * the presenter request received, so the view can tie each result back to its input.
 */
package com.fenvitia.BeanLifeShop.view.home.scan

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AvailableInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.CodeSourceBean
import com.fenvitia.BeanLifeShop.data.bean.MobileByPayCode
import com.fenvitia.BeanLifeShop.data.bean.VerifyGiveawayCodeBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionResponse
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean

interface ScaningContract {
    interface Presenter : BasePresenter {
        /**
         * pay_type is an Int here, and the same Int comes back to the view with
         * onAddMemberPayOrder's result.
         */
        fun reqAddMemberPayOrder(
            store_id: String,
            pay_type: Int,
            member_id: String,
            pay_money: String,
            remark: String,
            code: String,
            seller_id: String
        )


        /**
         * Every order field is a String, and the implementation forwards them to the member data
         * source in this order.
         */
        fun addCounterOrder(
            store_id: String,
            type: String,
            source: String,
            pend_order_id: String,
            pay_type: String,
            use_bean: String,
            code: String,
            input_money: String,
            pay_money: String,
            discount: String,
            coupon_id: String,
            red_coupon_id: String,
            member_id: String,
            point_setting_id: String,
            wipe: String,
            remark: String,
            salesperson_id: String,
            relation_id: String,
            relation_type: String,
            is_member_discount: String
        )

        /**
         * order_id is not sent with the deletion; it is only handed back to the view in
         * onDelPendedOrder.
         */
        fun reqDelPendedOrder(store_id: String, order_id: String, pend_order_id: String)

        fun reqVerifyGiveawayCode(code: String)

        /**
         * Whatever is passed here comes back as the code argument of onCodeSource.
         */
        fun getCodeSource(toString: String)

        fun reqVerifyPromotionCode(store_id: String, code: String)

        fun reqFinishVerifyPromotionCode(
            store_id: String,
            code: String,
            sku_id: String,
            number: String
        )

        fun getAvailableInterestList(mContent: String, mType: String)

        fun reqMobileByPayCode(pay_code: String)
    }

    interface View : BaseView<Presenter> {
        fun onAddMemberPayOrder(it: AddMemberPayOrderBean?, payType: Int)


        /**
         * Both order requests report through the same AddMemberPayOrderBean type.
         */
        fun onAddCounterOrder(it: AddMemberPayOrderBean?)

        fun showError(msg: String)

        fun onDelPendedOrder(it: Any?, orderId: String)

        fun onVerifyGiveawayCode(it: VerifyGiveawayCodeBean?, code: String)

        fun onCodeSource(it: CodeSourceBean?, code: String)

        fun onVerifyPromotionCode(it: VerifyPromotionCodeBean?, code: String)

        fun onFinishVerifyPromotionCode(it: VerifyPromotionResponse?)

        fun onAvailableInterestList(it: AvailableInterestListBean?, mContent: String, mType: String)

        fun showNetError()

        /**
         * Every failing request calls showErrorAction, while only the two order requests also send
         * a message through showError.
         */
        fun showErrorAction()

        /**
         * Receives true when a request starts and false once it succeeds or fails.
         */
        fun showLoading(isShow: Boolean)

        fun onMobileByPayCode(it: MobileByPayCode?)
    }
}
