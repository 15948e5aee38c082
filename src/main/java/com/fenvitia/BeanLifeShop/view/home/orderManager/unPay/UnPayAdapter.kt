/*
 * Binds each unpaid order to the shared order-manager row layout, showing its order number and pay
 * amount as labelled text and hiding the end-time and cancel views that the layout also carries.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManager.unPay

import android.content.Context

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.OrderPayListBean

class UnPayAdapter(context: Context) : RecyclerBaseAdapter<OrderPayListBean.DataBean>(context) {

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {

        mDatas ?: return

        // Any exception while binding is printed and swallowed, so that row keeps its previous
        // contents instead of crashing the list.
        try {
            val dataBean = mDatas[position]
            holder.setText(R.id.txtList_orderId, "订单编号：" + dataBean.order_sn)
                    .setText(R.id.txtList_money, "订单金额：" + dataBean.pay_money + "元")
                    .setVisible(R.id.txtList_endTime, false)
                    .setVisible(R.id.txtList_cancel, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_order_manager
    }


}
