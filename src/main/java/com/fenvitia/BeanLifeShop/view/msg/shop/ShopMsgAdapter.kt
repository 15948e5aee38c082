/*
 * Binds each shop message into a row of the order-message layout, showing its time, title and a
 * body that depends on the message style. The fragment owns the list and pushes pages into it. The
 * adapter only reads the current item and where it sits in the list.
 */
package com.fenvitia.BeanLifeShop.view.msg.shop

import android.content.Context

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.MsgListBean

class ShopMsgAdapter(
    context: Context
) : RecyclerBaseAdapter<MsgListBean.DataBean>(context) {
    override fun createContentView(viewType: Int): Int = R.layout.item_adapter_order_message

    override fun bindItemViewHolder(viewHolder: BaseViewHolder, position: Int) {
        // Returns before binding when the base adapter has no list, so the recycled row is left as
        // it was.
        if (mDatas == null) return
        // An exception while binding stops the rest of this row's view updates and is only
        // printed, so one malformed item does not crash the list.
        try {
            val dataBean = mDatas[position]
            viewHolder.setText(
                R.id.view_time,
                TimeUtils.getStrTime4(dataBean.created_at)
            )
                .setText(R.id.view_title, dataBean.title)
                .setVisible(R.id.view_bottom, position == mDatas.size - 1)
            // Style 5 hides the message text and shows both status views. Every other style shows
            // text in view_msg and hides both status views. Any unmatched style, such as 0 or 1,
            // falls to the else branch, which shows the same source and login-account text as
            // style 3.
            when (dataBean.style) {
                5 -> {
                    viewHolder.setVisible(R.id.view_msg, false)
                    viewHolder.setVisible(R.id.view_layout_status, true)
                    viewHolder.setVisible(R.id.view_status, true)
                }
                2 -> {
                    viewHolder.setText(R.id.view_msg, dataBean.remark.toString())
                    viewHolder.setVisible(R.id.view_msg, true)
                    viewHolder.setVisible(R.id.view_layout_status, false)
                    viewHolder.setVisible(R.id.view_status, false)
                }
                3 -> {
                    viewHolder.setText(
                        R.id.view_msg,
                        "电脑登录：" + dataBean.source + "\n登录账号：" + dataBean.login_account
                    )
                    viewHolder.setVisible(R.id.view_msg, true)
                    viewHolder.setVisible(R.id.view_layout_status, false)
                    viewHolder.setVisible(R.id.view_status, false)
                }
                4 -> {
                    viewHolder.setText(
                        R.id.view_msg,
                        "券的类型：" + dataBean.coupon_type + "\n使用条件：" + dataBean.coupon_use_condition
                    )
                    viewHolder.setVisible(R.id.view_msg, true)
                    viewHolder.setVisible(R.id.view_layout_status, false)
                    viewHolder.setVisible(R.id.view_status, false)
                }
                else -> {
                    viewHolder.setText(
                        R.id.view_msg,
                        "电脑登录：" + dataBean.source + "\n登录账号：" + dataBean.login_account
                    )
                    viewHolder.setVisible(R.id.view_msg, true)
                    viewHolder.setVisible(R.id.view_layout_status, false)
                    viewHolder.setVisible(R.id.view_status, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
