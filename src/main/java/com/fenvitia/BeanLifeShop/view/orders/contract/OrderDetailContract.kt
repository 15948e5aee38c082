/*
 * Defines the calls between the order detail screen and its presenter: each req method on
 * Presenter starts one request, and the View gets loading toggles plus a matching on callback.
 * Detail comes in three shapes, normal, express and safeguard, each with its own bean. Printing
 * and refund calls report completion only, while local printing delivers a receipt bean.
 */
package com.fenvitia.BeanLifeShop.view.orders.contract

import android.os.RemoteException
import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PrintReceiptBean
import com.fenvitia.BeanLifeShop.data.bean.orders.ExpressOrderBean
import com.fenvitia.BeanLifeShop.data.bean.orders.NormalOrderBean
import com.fenvitia.BeanLifeShop.data.bean.orders.SafeguardOrderBean

interface OrderDetailContract {

    interface View: BaseView<Presenter>{

        fun showLoading(isShow: Boolean)

        fun onPrintReceipt()

        fun onRefundCounterOrder()

        fun onDealWithOrderRefund()

        fun onGetNormalOrderDetail(normalOrderBean: NormalOrderBean)

        fun onGetExpressOrderDetail(expressOrderBean: ExpressOrderBean)

        fun onGetSafeguardOrderDetail(safeguardOrderBean: SafeguardOrderBean)

        @Throws(RemoteException::class)
        fun onLocalPrintReceipt(bean: PrintReceiptBean?)
    }

    interface Presenter: BasePresenter{

        fun reqPrintReceipt(order_sn: String)

        fun reqRefundCounterOrder(type: String, order_id: String, order_goods_id: String)

        fun reqDealWithOrderRefund(id: String, apply_type: String, remark:String)

        fun reqGetNormalOrderDetail(order_sn: String, order_type: Int, esOrder_type: Int)

        fun reqGetExpressOrderDetail(order_sn: String, order_type: Int, esOrder_type: Int)

        fun reqGetSafeguardOrderDetail(order_sn: String, order_type: Int, esOrder_type: Int)

        fun reqLocalPrintReceipt(order_sn: String, is_new: String, type: String)
    }
}
