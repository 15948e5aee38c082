/*
 * Binds each coupon record into a swipeable row. bindItemViewHolder fills the money, the
 * threshold, the counts and the start–end time range through the holder's chained setters. When
 * show_status is "3" it greys the text and shows the iv_cant_use mark, and it also wires the row's
 * delete area. Clicking that area reports the row position to the registered listener, if any, and
 * then closes the row's SwipeMenuLayout. Any exception during binding is caught and printed, so a
 * bad record leaves its row partly filled instead of stopping the list.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.pagers

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.CouponListBean
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class CouponAdapter(context: Context) : RecyclerBaseAdapter<CouponListBean.DataBean>(context) {
    interface OnButtonClickListener {
        fun onButtonLongClick(position: Int)
    }

    /**
     * viewType is ignored, so every row uses this one layout.
     */
    override fun createContentView(viewType: Int): Int = R.layout.item_adapter_coupon_with_delete

    /**
     * Holds at most one listener, and a later set replaces the earlier one. With none set, a
     * delete click only closes the swipe menu.
     */
    private var mListener: OnButtonClickListener? = null

    fun setOnButtonClickListener(mListener: OnButtonClickListener) {
        this.mListener = mListener
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // A null list leaves the holder untouched, so the recycled view keeps what it last showed.
        if (mDatas == null) {
            return
        }
        try {
            // An out-of-range position throws here and is caught below, which skips the whole
            // bind.
            val data = mDatas[position]
            // Only position 0 gets this dp-converted value as layout_delete padding, matching
            // view_top, which is also visible only on that row. The literal 40 passed beside it is
            // not converted through dp2px.
            val padding = QMUIDisplayHelper.dp2px(mContext, 40)

            // pay_money must parse as a number. "0" or "0.00" selects the fixed label, while "50"
            // gives the threshold text built around 50. A non-numeric value throws after tv_money
            // is already set, so the remaining views keep their recycled contents. The same
            // show_status test picks colorTextGray instead of colorText for every listed text
            // view.
            holder.setText(R.id.tv_money, data.money)
                .setText(R.id.tv_use_price, if (java.lang.Double.parseDouble(data.pay_money) == 0.0) "无门槛" else "满${data.pay_money}可用")
                .setText(R.id.tv_remark, data.name)
                .setText(R.id.tv_total_count, "发放数量${data.grant_num}")
                .setText(R.id.tv_limit_count, "限领${data.limited_num}张/人")
                .setText(R.id.tv_time, "${TimeUtils.getStrTime5(data.start_time)}～${TimeUtils.getStrTime5(data.end_time)}")
                .setText(R.id.tv_num1, data.received_num)
                .setText(R.id.tv_num2, data.used_num)
                .setTextColor(R.id.tv_text_price, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setTextColor(R.id.tv_money, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setTextColor(R.id.tv_use_price, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setTextColor(R.id.tv_remark, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setTextColor(R.id.tv_total_count, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setTextColor(R.id.tv_limit_count, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setTextColor(R.id.tv_time, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setTextColor(R.id.tv_text1, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setTextColor(R.id.tv_text2, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setTextColor(R.id.tv_num1, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setTextColor(R.id.tv_num2, if (data.show_status != "3") ContextCompat.getColor(mContext, R.color.colorText) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                .setVisible(R.id.view_top, position == 0)
                .setVisible(R.id.iv_cant_use, data.show_status == "3")
                .setPadding(R.id.layout_delete, 0, if (position == 0) padding else 0, 40, 0)
                .clickListener(R.id.layout_delete, object : View.OnClickListener {
                    // position is the value captured when this row was bound, so it stays current
                    // only if the row is rebound after the list changes.
                    override fun onClick(v: View?) {
                        if (mListener != null) {
                            mListener?.onButtonLongClick(position)
                        }
                        (holder.findViewById(R.id.swipe_menu_layout) as SwipeMenuLayout).smoothClose()
                    }
                })
        } catch (e: Exception) {
            // Catching here keeps the RecyclerView binding the other rows.
            e.printStackTrace()
        }
    }

}
