/*
 * Binds every row of the system-message list to the same fixed texts, ignoring the row's own item,
 * through the RecyclerBaseAdapter hooks, which also take the row layout from createContentView.
 */
package com.fenvitia.BeanLifeShop.view.msg.system

import android.content.Context

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter

class SystemMsgAdapter(context: Context) : RecyclerBaseAdapter<Any>(context) {

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (mDatas == null) return
        try {
            val bean = mDatas[position]
            holder.setText(R.id.tv_time, "星期二 13:23")
                .setText(R.id.tv_head, "您的店铺审核已通过")
                .setText(R.id.tv_content, "电脑登陆：mms.shop.example\n登录账号：13000000000")
                    .setVisible(R.id.view_bottom, position == mDatas.size - 1)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_order_message
    }
}
