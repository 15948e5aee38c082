/*
 * Binds coupon rows in a choose-coupon list, driven by two constructor flags. When fromType is 0
 * or 1, type decides the checkbox: with type 0 it is shown and mirrors item.selected, and with
 * type 1 it is hidden. With fromType 0, the coupon's own type picks the name and which amount,
 * discount or exchange views are visible; with fromType 1, the name comes from explain. Every row
 * shows the threshold and the usage time range. The last row gets extra bottom margin.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.memberBean.Coupon
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 *@desc: 选择优惠券
 */
class ChooseCouponAdapter(private var type: Int, private var fromType: Int) : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.list_item_choose_coupon_layout){
    override fun convert(helper: BaseViewHolder, item: Coupon) {
        // For any other fromType the checkbox is left as the layout or a recycled row last set it.
        if (fromType == 0 || fromType == 1) {
            if (type == 0) {
                helper.setGone(R.id.check_box,true)
                val mCheckBox = helper.getView<CheckBox>(R.id.check_box)
                mCheckBox.isChecked = item.selected
            } else if (type == 1) {
                helper.setGone(R.id.check_box,false)
            }
        }
        helper.setText(R.id.tv_coupon_money, "" + item.money)
        // A pay_money of zero means the coupon has no minimum spend. Otherwise the threshold is
        // shown as given; for example, 50 becomes "订单满50元可用".
        if (item.pay_money.toDouble() == 0.00) {
            helper.setText(R.id.tv_coupon_tip,"无使用门槛")
        } else {
            helper.setText(R.id.tv_coupon_tip,"订单满" + item.pay_money + "元可用")
        }
        if (fromType == 0) {
            when(item.type) {
                1 -> {
                    helper.setText(R.id.tv_coupon_name,"商品满减券")
                    helper.setGone(R.id.money_unit,true)
                    helper.setGone(R.id.tv_coupon_money,true)
                    helper.setGone(R.id.tv_discount_unit,false)
                    helper.setGone(R.id.iv_exchange,false)
                    helper.setText(R.id.tv_coupon_money, "" + item.money)
                }
                // Discount coupons divide discount by 10 before formatting; for example, 85
                // becomes 8.5. The currency unit is hidden and the discount unit is shown instead.
                2 -> {
                    helper.setText(R.id.tv_coupon_name,"商品折扣券")
                    helper.setGone(R.id.money_unit,false)
                    helper.setGone(R.id.tv_coupon_money,true)
                    helper.setGone(R.id.tv_discount_unit,true)
                    helper.setGone(R.id.iv_exchange,false)
                    helper.setText(R.id.tv_coupon_money, "" + StrUtils.fullPayPrice(item.discount.toDouble() / 10))
                }
                // Exchange coupons hide all amount views and show only the exchange icon.
                3 -> {
                    helper.setText(R.id.tv_coupon_name,"商品兑换券")
                    helper.setGone(R.id.money_unit,false)
                    helper.setGone(R.id.tv_coupon_money,false)
                    helper.setGone(R.id.tv_discount_unit,false)
                    helper.setGone(R.id.iv_exchange,true)
                }
                else -> {
                    helper.setText(R.id.tv_coupon_name,"")
                }
            }
        }else if (fromType == 1) {
            helper.setText(R.id.tv_coupon_name,item.explain)
        }
        helper.setText(R.id.tv_coupon_time, TimeUtils.getStrTime5("" + item.use_start_time) + "~" + TimeUtils.getStrTime5("" + item.use_end_time))
        // The last row gets a 70 dp bottom margin. Other rows are set back to 0 explicitly,
        // because a recycled holder keeps the margin from the row it last showed.
        if (helper.layoutPosition == itemCount - 1) {
            val child = helper.getView<LinearLayout>(R.id.layout_item)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            layoutParams.bottomMargin = QMUIDisplayHelper.dpToPx(70)
        } else {
            val child = helper.getView<LinearLayout>(R.id.layout_item)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            layoutParams.bottomMargin = QMUIDisplayHelper.dpToPx(0)
        }
    }

}
