/*
 * Renders each promotion coupon as one list row. The row shows the value, the spending threshold,
 * the name, the issue and per-person limits, the validity period and a check icon taken from the
 * item's local checked flag.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.goods

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.PromoteCouponListBean

class PromoteCouponsAdapter(layoutResId: Int) : BaseQuickAdapter<PromoteCouponListBean.DataBean, BaseViewHolder>(layoutResId) {

    private var preCheckbox: CheckBox ?= null
    private var preCheckItem: PromoteCouponListBean.DataBean ?= null
    override fun convert(helper: BaseViewHolder, item: PromoteCouponListBean.DataBean) {
        // When pay_money is the string "0", the threshold falls back to money. For example, money
        // "10" with pay_money "0" shows 满10可用, while pay_money "50" shows 满50可用.
        helper.setText(R.id.tv_item_value, "¥"+item.money)
                .setText(R.id.tv_item_available, "满"+ (if (item.pay_money =="0") item.money else item.pay_money) +"可用")
                .setText(2131232187, item.name)
                .setText(R.id.tv_item_desc, "发放数量" + item.grant_num + "  |  限领" + item.limited_num + "张/人")
                .setText(R.id.tv_item_time, TimeUtils.getStrTime(item.use_start_time) + "～" + TimeUtils.getStrTime(item.use_end_time))
                .setImageResource(R.id.check_box, if (item.isCheckedLocal) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)
    }

}
