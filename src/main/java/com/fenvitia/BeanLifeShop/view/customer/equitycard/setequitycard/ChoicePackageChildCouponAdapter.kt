/*
 * Binds each coupon item into a row showing its name, chosen quantity, rule text, spend threshold,
 * remaining stock, goods scope and validity text. Money values pass through getNumber to drop zero
 * decimals, and the check icon is registered as a child click target.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean

class ChoicePackageChildCouponAdapter : BaseQuickAdapter<CouponItemBean, BaseViewHolder>(R.layout.item_adapter_package_child_coupon) {
    /**
     * Rounds to cents and trims trailing zeros. "12.00" gives 1200, which divides by 100, so the
     * result is "12". "12.50" gives 1250, which divides only by 10, so round(125.0)/10.0 gives
     * "12.5". "12.34" is returned as given, and null or blank input is returned unchanged.
     */
    private fun getNumber(value: String?): String? {
        var str = value
        if (!value.isNullOrBlank() && Math.round(value.toDouble() * 100) % 100 == 0L) {
            str = (Math.round(value.toDouble() * 100) / 100).toString()
            return str
        }
        if (!value.isNullOrBlank() && Math.round(value.toDouble() * 100) % 10 == 0L) {
            str = (Math.round(value.toDouble() * 10) / 10.0).toString()
        }
        return str
    }

    interface OnItemChildClickListener {
        fun onItemClick(adapter: ChoicePackageChildCouponAdapter, view: View, position: Int)
    }

    private var onItemChildClickListener: OnItemChildClickListener? = null

    fun setItemChildClickListener(onItemChildClickListener: OnItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener
    }

    override fun convert(helper: BaseViewHolder, item: CouponItemBean) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_stock_num, "x" + item.localSetCouponStock)
        helper.addOnClickListener(R.id.iv_checked)
        // Type 1 shows an amount in yuan, type 2 a discount rate shown as stored, and type 3 an
        // exchange for goods.
        if (item.coupon_type == "1") {
            helper.setText(R.id.tv_rule_desc, getNumber(item.free_amount) + "元")
        } else if (item.coupon_type == "2") {
            helper.setText(R.id.tv_rule_desc, item.free_amount + "折")
        } else if (item.coupon_type == "3") {
            helper.setText(R.id.tv_rule_desc, "兑换商品")
        }
        // A threshold that trims to "0" shows as no minimum; "100.00" shows as 满100使用.
        helper.setText(R.id.tv_limit_tip, if (getNumber(item.application_condition) == "0") "无门槛" else "满${getNumber(item.application_condition)}使用")
        helper.setText(R.id.tv_balance_stock, item.balance_stock.toString() + "张")
        helper.setText(R.id.tv_goods_rule_name, "适用商品：" + when (item.goods_rule) {
            1 -> {//全部商品
                "全部商品"
            }
            else -> {//选择商品组
                "部分商品"
            }
        })
        helper.setText(R.id.tv_valid_time_str, item.valid_time_str.toString())
    }
}
