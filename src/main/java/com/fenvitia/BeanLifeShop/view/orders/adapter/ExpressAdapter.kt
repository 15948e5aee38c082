/*
 * Binds logistics tracking entries into rows of a vertical timeline, writing each entry's time and
 * text and choosing the connector lines and dot colour by the row's place in the list.
 */
package com.fenvitia.BeanLifeShop.view.orders.adapter

import android.support.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.orders.LogisticsItemBean

class ExpressAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<LogisticsItemBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: LogisticsItemBean) {
        // The first row keeps only the lower line and a black dot; a one-item list also lands
        // here.
        if (helper.adapterPosition == 0) {
            helper.setGone(R.id.line_top, false)
            helper.setGone(R.id.line_bottom, true)
            helper.setBackgroundRes(R.id.tv_circle, R.drawable.shape_express_circle_black)
        } else if (helper.adapterPosition == itemCount - 1) {
            helper.setGone(R.id.line_top, true)
            helper.setGone(R.id.line_bottom, false)
            helper.setBackgroundRes(R.id.tv_circle, R.drawable.shape_express_circle_gray)
        } else {
            helper.setGone(R.id.line_top, true)
            helper.setGone(R.id.line_bottom, true)
            helper.setBackgroundRes(R.id.tv_circle, R.drawable.shape_express_circle_gray)
        }
        helper.setText(R.id.tv_time, item.time)
        helper.setText(R.id.tv_content, item.context)
    }
}
