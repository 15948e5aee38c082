/*
 * Binds each order message into a list row: a formatted creation time, the title, a bottom view
 * shown only on the last row, and a two-line content text chosen by the item's style. The base
 * adapter holds mDatas and gives the chained holder setters. This class only picks the row layout
 * and fills it.
 */
package com.fenvitia.BeanLifeShop.view.msg.order

import android.content.Context

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.MsgListBean

/**
 * 订单消息
 */
class OrderMsgAdapter(context: Context) : RecyclerBaseAdapter<MsgListBean.DataBean>(context) {

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_order_message
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (mDatas == null) return
        try {
            val dataBean = mDatas[position]
            holder.setText(R.id.tv_time, TimeUtils.getStrTime4(dataBean.created_at))
                    .setText(R.id.tv_title, dataBean.title)
                    .setVisible(R.id.view_bottom, position == mDatas.size - 1)

            // Style 2 and the default both show order number and amount and differ only in the
            // first label. Style 3 shows member account and mobile instead. Any other style, such
            // as 5, falls to else.
            when (dataBean.style) {
                2 -> holder.setText(R.id.tv_content, "原订单号：" + dataBean.order_sn + "\n订单金额：" + dataBean.order_money + "元")
                3 -> holder.setText(R.id.tv_content, "会员账号：" + dataBean.member_account + "\n联系方式：" + dataBean.member_mobile)
                else -> holder.setText(R.id.tv_content, "订单编号：" + dataBean.order_sn + "\n订单金额：" + dataBean.order_money + "元")
            }
        } catch (e: Exception) {
            // A failure while binding is only printed, and the row keeps whatever fields were set
            // before it.
            e.printStackTrace()
        }

    }

}
