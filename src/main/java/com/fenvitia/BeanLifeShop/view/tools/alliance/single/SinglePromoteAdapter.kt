/*
 * Binds each promoted goods item of a PromotionListBean to a list row: image, name, price and an
 * optional coupon amount. It also styles a status button by item.status, and clicks on that button
 * are forwarded through the adapter's child-click listener.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.PromotionListBean

/**
 * 单品推广列表适配器
 */
class SinglePromoteAdapter(layoutResId: Int) :
    BaseQuickAdapter<PromotionListBean.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: PromotionListBean.DataBean) {
        GlideLoadUtils.loadImg(mContext, helper.getView<ImageView>(R.id.iv_goods_img), item.images)
        helper.setText(R.id.tv_goods_name, item.name)
        // A blank or missing price shows nothing; otherwise the currency sign is prefixed, e.g.
        // "9.90" becomes "¥9.90".
        helper.setText(R.id.tv_price, if (item.price.isNullOrBlank()) "" else "¥" + item.price)
        // setGone(id, false) hides the view, so a null or empty money hides the coupon tag, while
        // "5" shows "5元优惠券".
        if (item.money.isNullOrEmpty()) {
            helper.setGone(R.id.tv_value_coupon, false)
        } else {
            helper.setGone(R.id.tv_value_coupon, true)
            helper.setText(R.id.tv_value_coupon, item.money + "元优惠券")
        }
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        // Only status 2 and 3 restyle the button; any other status sets no background, color or
        // text here.
        if (item.status == 2) {
            // 恢复推广
            tvStatus.background = ContextCompat.getDrawable(mContext, R.drawable.common_stroke_blue_bg)
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
            helper.setText(R.id.tv_status, "恢复推广")
        } else if (item.status == 3) {
            // 暂停推广
            tvStatus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_stroke_a2_1dp)
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorText))
            helper.setText(R.id.tv_status, "暂停推广")
        }
        helper.addOnClickListener(R.id.tv_status)
    }
}
