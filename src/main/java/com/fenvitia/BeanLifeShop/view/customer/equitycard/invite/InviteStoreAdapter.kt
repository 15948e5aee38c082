/*
 * Binds each invited store row: its logo, name, address, a colored status label, and which
 * swipe-menu buttons (retry, delete) it has. Button visibility depends on the status and on
 * whether the row's store_id equals the current store id. Every branch sets both buttons and the
 * swipe flag, so a recycled row never keeps an earlier row's state. Clicks on both buttons are
 * registered as child clicks for the adapter's listener.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.invite

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.InviteStoreListItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

class InviteStoreAdapter : BaseQuickAdapter<InviteStoreListItemBean, BaseViewHolder>(R.layout.layout_invite_store_list) {
    override fun convert(helper: BaseViewHolder, item: InviteStoreListItemBean) {

        GlideLoadUtils.loadImg(mContext, helper.getView(R.id.iv_store_logo), item.logo)

        val swipeMenuLayout = helper.getView<SwipeMenuLayout>(R.id.swipe_menu_layout)
        // Status -1 rows and the current store's own status 1 row get only a fully rounded delete
        // button; setGone(id, false) hides a view and true shows it.
        if (item.status == -1 || (item.store_id == DataHelpUtil.getInstance().getStoreId() && item.status == 1)) { // 自己
            helper.setGone(R.id.tv_retry, false)
            helper.setGone(R.id.tv_delete, true)
            helper.setBackgroundRes(R.id.tv_delete, R.drawable.shape_red_btn_left_right_corner_2dp)
            swipeMenuLayout.setSwipeEnable(true)
        } else if ((item.status == 2 || item.status == -3) && item.store_id != DataHelpUtil.getInstance().getStoreId() && item.status != 0) { // 重试
            swipeMenuLayout.setSwipeEnable(true)
            helper.setGone(R.id.tv_retry, true)
            helper.setGone(R.id.tv_delete, true)
            helper.setBackgroundRes(R.id.tv_retry, R.drawable.shape_yellow_btn_left_corner_2dp)
            helper.setBackgroundRes(R.id.tv_delete, R.drawable.shape_red_btn_right_corner_2dp)
        } else if ((item.status == 2 || item.status == -3) && (item.store_id == DataHelpUtil.getInstance().getStoreId() || item.status == 0)) { //被拒绝 or 当前在申请中

            swipeMenuLayout.setSwipeEnable(true)
            helper.setGone(R.id.tv_retry, true)
            helper.setGone(R.id.tv_delete, false)
            helper.setBackgroundRes(R.id.tv_retry, R.drawable.shape_yellow_btn_left_right_corner_2dp)
        } else if (item.status == 2 || item.status == -3 || item.store_id == DataHelpUtil.getInstance().getStoreId() || item.status == 0) {
            helper.setGone(R.id.tv_retry, false)
            helper.setGone(R.id.tv_delete, false)
            swipeMenuLayout.setSwipeEnable(false)
        } else {
            helper.setGone(R.id.tv_retry, false)
            helper.setGone(R.id.tv_delete, true)
            helper.setBackgroundRes(R.id.tv_delete, R.drawable.shape_red_btn_left_right_corner_2dp)
            swipeMenuLayout.setSwipeEnable(true)
        }

        helper.setText(R.id.tv_store_name, item.name)
                .setText(R.id.tv_store_address, item.address_detail.toString())

        val stringBuilder = StringBuilder()
        stringBuilder.apply {
            // Each known status sets its own label and text color; any other status leaves the
            // label empty and the color unchanged.
            when (item.status) {
                0 -> {
                    helper.setTextColor(R.id.tv_store_state, ContextCompat.getColor(mContext, R.color.color_FF9D21))
                    append("等待授权")
                }
                1 -> {
                    helper.setTextColor(R.id.tv_store_state, ContextCompat.getColor(mContext, R.color.colorTextBlue))
                    append("已授权")
                }
                2 -> {
                    helper.setTextColor(R.id.tv_store_state, ContextCompat.getColor(mContext, R.color.color_787887))
                    append("已拒绝")
                }
                -3 -> {
                    helper.setTextColor(R.id.tv_store_state, ContextCompat.getColor(mContext, R.color.colorTextRed))
                    append("邀请过期")
                }
                -1 -> {
                    helper.setTextColor(R.id.tv_store_state, ContextCompat.getColor(mContext, R.color.color_787887))
                    append("待发送")
                }
                -2 -> {
                    helper.setTextColor(R.id.tv_store_state, ContextCompat.getColor(mContext, R.color.colorTextRed))
                    append("不可发送")
                }
                else -> {

                }
            }
        }
        helper.setText(R.id.tv_store_state, stringBuilder.toString())
        // Hidden buttons are GONE and so cannot fire these clicks.
        helper.addOnClickListener(R.id.tv_delete)
        helper.addOnClickListener(R.id.tv_retry)
    }
}
