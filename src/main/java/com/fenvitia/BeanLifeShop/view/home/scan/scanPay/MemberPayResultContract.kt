/*
 * Declares a view–presenter pair: the presenter takes a store id with an order or pended-order id
 * (or an order number for receipts) and starts one request per method. The view receives each
 * outcome through a callback of the matching name. The view also gets a loading toggle and a bare
 * error signal.
 */
package com.fenvitia.BeanLifeShop.view.home.scan.scanPay

import android.os.RemoteException
import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PrintReceiptBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderPayStatusBean

/**
 * 展示会员支付的数据返回
 */
interface MemberPayResultContract {

    /**
     * Callback methods correspond one-to-one with the Presenter requests. MemberPayResultPresenter
     * calls each result callback on the main thread, right after showLoading(false).
     */
    interface View : BaseView<Presenter> {
        // Loading
        fun showLoading(isShow: Boolean)
        // 获取订单信息  网络请求
        fun onGetOrderInfo(it: OrderDetailBean?)
        /**
         * MemberPayResultPresenter calls this only when fetching order info or pay status fails;
         * failures of its other requests reach only ErrorUtils.
         */
        fun showError()
        // 会员订单关闭结果
        fun onCloseRechargeOrder(it: Any?)
        // 订单取消结果
        fun onCheckoutCancelOrder(it: Any?)

        // 订单支付状态结果
        fun onGetOrderPayStatus(it: OrderPayStatusBean?)
        // 删除pendingOrder订单
        fun onDelPendedOrder(it: Any?)
        //打印小票
        @Throws(RemoteException::class)
        fun onPrintReceipt(it: PrintReceiptBean?)
    }

    /**
     * Each method starts one asynchronous call, whose result arrives later through the View
     * callback of the matching name rather than as a return value.
     */
    interface Presenter : BasePresenter {


        /**
         * 去查看订单信息
         * @param store_id
         * @param order_id
         */
        fun reqGetOrderInfo(store_id: String, order_id: String)


        /**
         *
         * 会员订单关闭
         * @param store_id
         * @param order_id
         */
        fun reqCloseRechargeOrder(store_id: String, order_id: String)

        /**
         * 订单取消
         * @param store_id
         * @param order_id
         */
        fun checkoutCancelOrder(store_id: String, order_id: String)

        // 请求订单支付状态
        fun getOrderPayStatus(store_id:String,order_id:String)

        //删除PendingOrder
        fun reqDelPendedOrder(store_id: String, pend_order_id: String)

        // 请求打印数据
        fun reqPrintReceipt(order_sn: String, is_new: String, type: String)

    }

}
