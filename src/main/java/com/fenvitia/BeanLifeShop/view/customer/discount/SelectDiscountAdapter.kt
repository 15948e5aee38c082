/*
 * Binds each discount row, where discount is a whole-number percentage string. Its three clickable
 * views report taps to the activity.
 */
package com.fenvitia.BeanLifeShop.view.customer.discount

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.DiscountListBean

class SelectDiscountAdapter(layoutId: Int): BaseQuickAdapter<DiscountListBean.DataBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: DiscountListBean.DataBean) {
            // Examples: "100" shows 无折扣, "80" shows 8折, and "85" shows 8.5折.
            helper.setText(R.id.tv_discount_text, when {
                Integer.parseInt(item.discount) == 100 -> "无折扣"
                Integer.parseInt(item.discount)%10 == 0 -> "${Integer.parseInt(item.discount) / 10}折"
                else -> "${Integer.parseInt(item.discount)/10.0}折"
            })
            // The ratio is the percentage over 100, so "85" shows 0.85.
            helper.setText(R.id.tv_discount_ratio, "折扣系数：${item.discount.toDouble()/100}")
        // Only these ids trigger the activity's item-child click listener.
        helper.addOnClickListener(R.id.tv_discount_ratio)
        helper.addOnClickListener(R.id.tv_discount_text)
        helper.addOnClickListener(R.id.icon_next)

    }
}
