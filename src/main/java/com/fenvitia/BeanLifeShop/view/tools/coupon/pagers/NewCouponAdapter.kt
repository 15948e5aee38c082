/*
 * Binds coupon records into list rows. It shows the block that matches each coupon type, formats
 * the use threshold and the per-person limit, and toggles a statistics panel for each item. The
 * expanded state is stored on each CouponItemBean as localExpand, so a flipped item is written
 * back with setData and the row binds again. Taps on the add-quantity and delete children go to
 * the listener given to setItemChildClickListener, while the arrow tap is handled here. The flag
 * set by setCanntUse shows an overlay on rows bound after it changes.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.pagers

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean

class NewCouponAdapter(layoutResId: Int) : BaseQuickAdapter<CouponItemBean, BaseViewHolder>(layoutResId) {
    private var onItemChildClickListener: OnItemChildClickListener? = null
    /**
     * Read on every bind; setCanntUse does not notify, so rows already on screen keep their
     * overlay state until they are bound again.
     */
    private var mCantUse: Boolean = false

    fun setItemChildClickListener(onItemChildClickListener: OnItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener
    }

    //控制查看模式时的蒙板
    override fun convert(helper: BaseViewHolder, item: CouponItemBean) {
        helper.setVisible(R.id.view_mengceng, mCantUse)
        // Type codes are compared as strings; any value other than "1", "2" or "3" leaves the
        // three blocks as the recycled row last had them.
        if (item.coupon_type == "1") {//满减券
            helper.setGone(R.id.ll_mj, true)
            helper.setGone(R.id.ll_zk, false)
            helper.setGone(R.id.iv_exchange, false)
            helper.setText(R.id.tv_money_mj, StrUtils.fullPayPrice(item.free_amount))
        } else if (item.coupon_type == "2") {//折扣券
            helper.setGone(R.id.ll_mj, false)
            helper.setGone(R.id.ll_zk, true)
            helper.setGone(R.id.iv_exchange, false)
            helper.setText(R.id.tv_money_zk, StrUtils.fullPayPrice(item.free_amount))
        } else if (item.coupon_type == "3") {//换购劵
            helper.setGone(R.id.ll_mj, false)
            helper.setGone(R.id.ll_zk, false)
            helper.setGone(R.id.iv_exchange, true)
        }

        //使用条件
        val useCondition = if (StrUtils.fullPayPrice(item.application_condition) == "0") {
            "无门槛"
        } else {
            "满${StrUtils.fullPayPrice(item.application_condition)}可用"
        }
        // A formatted threshold equal to "0" shows the no-threshold text; otherwise the text wraps
        // the amount, so a threshold of 100 reads as 满100可用.
        helper.apply {
            // A limit of 0 reads as unlimited, while for example 3 reads as 每人限领：3张; couponStatus
            // true hides the can't-use icon and shows the add-quantity button, and false does the
            // reverse.
            setText(R.id.tv_use_condition, useCondition.toString())
                    .setText(R.id.tv_name_coupon, item.name)
                    .setText(R.id.tv_time_receive_coupon, "领取时间：${item.receive_time_str}")
                    .setText(R.id.tv_time_valid_coupon, "使用时间：${item.valid_time_str}")
                    .setText(R.id.tv_limit_num, if (item.limited_number.toLong() == 0L) {
                        "每人限领：不限制"
                    } else {
                        "每人限领：${item.limited_number}张"
                    })
                    .setText(R.id.tv_issue_type, item.issue_type_str ?: "")
                    .setText(R.id.tv_balance_stock, item.balance_stock.toString())
                    .setText(R.id.tv_received_number, item.received_number)
                    .setText(R.id.tv_used_number, item.used_number)
                    .setText(R.id.tv_total_pay_money, item.total_pay_money)
                    .setText(R.id.tv_tag_coupon_type, item.coupon_type_name ?: "")
                    .setGone(R.id.iv_cant_use, !item.couponStatus)
                    .setGone(R.id.tv_add_num, item.couponStatus)
        }


        /**
         * 修改UI
         */
        val dataView = helper.getView<LinearLayout>(R.id.ll_data)
        val tvArrow = helper.getView<TextView>(R.id.tv_arrow)
        val ivArrow = helper.getView<ImageView>(R.id.iv_arrow)
        // Arrow text, arrow icon and data panel all follow the bean's localExpand, so a rebind
        // after a flip redraws the whole toggle.
        tvArrow.text = if (item.localExpand) "收起数据效果" else "展开数据效果"
        ivArrow.setImageResource(if (item.localExpand) R.drawable.img_arrow_up_1
        else R.drawable.img_arrow_down_1)
        dataView.visibility = if (item.localExpand) View.VISIBLE else View.GONE

        // Registering these ids is what makes taps on them reach the adapter's child click
        // listener below.
        helper.addOnClickListener(R.id.ll_arrow)
        helper.addOnClickListener(R.id.tv_add_num)
        helper.addOnClickListener(R.id.layout_delete)

        // The adapter holds a single child click listener, so each bind replaces the previous one
        // with an equivalent object.
        setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapter.getItem(position) as CouponItemBean
                when (view.id) {
                    R.id.ll_arrow -> {
                        // Flip the stored state, then setData replaces the item at that position
                        // and notifies the list, so convert runs again and draws the new state.
                        bean.localExpand = !bean.localExpand
                        setData(position, bean)
                    }
                    R.id.tv_add_num -> {
                        // Forwarded only if a listener was registered; the receiver tells
                        // add-quantity from delete by view.id, because both cases call it the same
                        // way.
                        onItemChildClickListener?.onItemClick(this@NewCouponAdapter, view, position)
                    }
                    R.id.layout_delete -> {
                        onItemChildClickListener?.onItemClick(this@NewCouponAdapter, view, position)
                    }
                }
            }
        })
    }

    /**
     * Callback for the forwarded child taps; it receives this adapter, the tapped view and the row
     * position.
     */
    interface OnItemChildClickListener {
        fun onItemClick(adapter: NewCouponAdapter, view: View, position: Int)

    }

    fun setCanntUse(cantUse: Boolean) {
        this.mCantUse = cantUse
    }

}
