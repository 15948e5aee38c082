/*
 * Binds one coupon row and routes select taps to the child-click listener.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean

class SelectGoodsCouponAdapter : BaseQuickAdapter<CouponItemBean, BaseViewHolder>(R.layout.layout_item_select_coupon) {
    override fun convert(helper: BaseViewHolder, item: CouponItemBean) {
        // The title is name with preferential_content in parentheses, e.g. "Gift" and "5 off" give
        // "Gift(5 off)"; the divider hides only on the row at itemCount minus 1.
        helper.setText(R.id.tv_coupon_name, item.name + "(" + item.preferential_content + ")")
                .setImageResource(R.id.ic_select, if (item.checkLocal) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)
                .setGone(R.id.divider, helper.adapterPosition != itemCount - 1)
        helper.addOnClickListener(R.id.ll_select)
    }
}
