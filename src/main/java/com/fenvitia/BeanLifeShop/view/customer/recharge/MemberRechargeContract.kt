/*
 * Pairs the recharge presenter's request methods with view callbacks for order info, order
 * creation, cancelling, closing, pay status, receipt printing and pended orders. Each
 * order-related callback receives a nullable result together with a payType Int, and the matching
 * order requests also take that Int. Most other request parameters, including amounts and ids, are
 * passed as Strings.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import android.os.RemoteException

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PrintReceiptBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderPayStatusBean

interface MemberRechargeContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun showError(msg: String)

        fun showNetError()


        fun onGetOrderInfo(it: OrderDetailBean?, payType: Int)

        fun onAddMemberPayOrder(it: AddMemberPayOrderBean?, payType: Int)

        fun onCheckoutCancelOrder(it: Any?, payType: Int)

        fun onCloseRechargeOrder(it: Any?, payType: Int)

        fun onGetOrderPayStatus(it: OrderPayStatusBean?, payType: Int)

        @Throws(RemoteException::class)
        fun onPrintReceipt(it: PrintReceiptBean?)

        fun onDelPendedOrder(it: Any?)

        fun onAddCounterOrder(it: AddMemberPayOrderBean?, payType: Int)
    }

    interface Presenter : BasePresenter {

        fun reqGetOrderInfo(store_id: String, order_id: String, payType: Int)

        fun reqCloseRechargeOrder(store_id: String, order_id: String, payType: Int)

        fun getOrderPayStatus(store_id: String, order_id: String, pay_type: Int)


        fun reqPrintReceipt(order_sn: String, is_new: String, type: String)

        fun reqDelPendedOrder(store_id: String, pend_order_id: String)

        /**
         * Takes 21 parameters, mostly Strings, so a swapped pair still compiles. Kotlin callers
         * can pass named arguments to keep the order straight. pay_type is a String here, while
         * payType is a separate Int.
         */
        fun addCounterOrder(store_id: String, type: String, source: String, pend_order_id: String, pay_type: String, use_bean: String, code: String, input_money: String, pay_money: String, discount: String, coupon_id: String, red_coupon_id: String, member_id: String, point_setting_id: String, wipe: String, remark: String, salesperson_id: String, payType: Int, relation_id: String, relation_type: String, is_member_discount: String)

        fun reqAddMemberPayOrder(store_id: String, pay_type: Int, member_id: String, pay_money: String, remark: String, code: String, seller_id: String)
        fun checkoutCancelOrder(store_id: String, order_id: String, pay_type: Int)

    }
}
