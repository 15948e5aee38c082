/*
 * Binds each coupon type row to its name and description. It also shows a selected or unselected
 * check icon, chosen by the item's localSelect flag, always inflating item_coupon_type_layout.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.CouponTypeBean

class CouponTypeAdapter(data: MutableList<CouponTypeBean>?)
    : BaseQuickAdapter<CouponTypeBean, BaseViewHolder>(R.layout.item_coupon_type_layout, data) {

    override fun convert(helper: BaseViewHolder, item: CouponTypeBean) {

        helper.setText(R.id.tv_name_type, item.name)
                .setText(R.id.tv_desc, item.desc)
                .setImageResource(R.id.ic_select, if (item.localSelect) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)
    }
}
