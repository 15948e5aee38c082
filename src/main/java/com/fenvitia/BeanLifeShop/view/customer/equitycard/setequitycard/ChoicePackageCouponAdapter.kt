/*
 * Binds each coupon row of a package-coupon picker, showing name, face value by coupon type, usage
 * threshold, remaining stock, goods scope and validity. Each row keeps a chosen quantity between 0
 * and balance_stock that the user steps with the minus and plus icons. The quantity is stored on
 * the item through setLocalSetCouponStock, so it survives rebinding. While a row is shown, its
 * TextView text is the working value that the click handlers read, change and write back. Tapping
 * the check icon goes through the base adapter's child-click mechanism.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean

class ChoicePackageCouponAdapter :
        BaseQuickAdapter<CouponItemBean, BaseViewHolder>(R.layout.item_adapter_package_coupon) {
    private var onItemChildClickListener: OnItemChildClickListener? = null

    fun setItemChildClickListener(onItemChildClickListener: OnItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener

    }

    interface OnItemChildClickListener {
        public fun onItemClick(adapter: ChoicePackageCouponAdapter, view: View, position: Int)
    }

    /**
     * Shortens a money string for display. A whole value loses its decimals and a value with one
     * significant decimal loses the trailing zero; for example, 12.34 gives 1234 % 100 = 34 and
     * 1234 % 10 = 4, so the text stays "12.34". Null or blank input is returned unchanged.
     */
    private fun getNumber(str: String?): String? {

        var sbStr = str
        if (!sbStr.isNullOrBlank()) {
            // The value is whole, so 12.00 * 100 rounds to 1200 and 1200 % 100 = 0. Integer
            // division then gives 1200 / 100 = 12.
            if (Math.round(sbStr.toDouble() * 100) % 100 == 0L) {
                sbStr = (Math.round(sbStr.toDouble() * 100) / 100).toString()
                return sbStr
            }
        }

        if (!sbStr.isNullOrBlank()) {
            // There is one significant decimal, so 12.50 * 100 rounds to 1250 and 1250 % 10 = 0.
            // This gives 125 / 10.0 = 12.5. Other values keep their original text.
            if (Math.round(sbStr.toDouble() * 100) % 10 == 0L) {
                // Dividing by 10.0 gives a Double, so the text always keeps one decimal, such as
                // "12.5".
                sbStr = (Math.round(sbStr.toDouble() * 10) / 10.0).toString()
            }

        }


        return sbStr
    }

    override fun convert(helper: BaseViewHolder, item: CouponItemBean) {
        // The top spacer is hidden only on the first row.
        helper.setGone(R.id.top_view, helper.adapterPosition == 0)
        // Image level 1 shows the checked state and level 0 the unchecked state.
        helper.getView<ImageView>(R.id.iv_checked).setImageLevel(if (item.checkLocal) 1 else 0)

        helper.setText(R.id.tv_name, item.name)

        // Each bind seeds the shown quantity from the value stored on the item.
        helper.setText(R.id.tv_package_stock, item.getLocalSetCouponStock().toString() + "")
        // Level 1 marks the lower bound (0) on the minus icon and the upper bound (balance_stock)
        // on the plus icon.
        helper.getView<ImageView>(R.id.iv_sub).setImageLevel(if (item.getLocalSetCouponStock() == 0L) 1 else 0)
        helper.getView<ImageView>(R.id.iv_add).setImageLevel(if (item.getLocalSetCouponStock() == item.balance_stock) 1 else 0)

        helper.addOnClickListener(R.id.iv_checked)





        // For a coupon_type other than "1", "2" or "3", tv_markTag is not set, so a recycled view
        // keeps its earlier text.
        if (item.coupon_type.equals("1"))
        //现金券
            helper.setText(R.id.tv_markTag, getNumber(item.free_amount) + "元")
        else if (item.coupon_type.equals("2"))
        //折扣券
            helper.setText(R.id.tv_markTag, item.free_amount + "折")
        else if (item.coupon_type.equals("3"))
        //礼品券
            helper.setText(R.id.tv_markTag, "兑换商品")


        // Captured by both click handlers below as the source and target of the quantity.
        val tv_package_stock = helper.getView<TextView>(R.id.tv_package_stock)


        // A threshold such as "0.00" becomes "0" through getNumber and then shows the no-threshold
        // label.
        if (getNumber(item.application_condition).equals("0")) {
            helper.setText(R.id.tv_limit_tip, "无门槛")
        } else {
            helper.setText(R.id.tv_limit_tip, "满" + getNumber(item.application_condition) + "使用")
        }
        helper.setText(R.id.tv_balance_stock, item.balance_stock.toString() + "张")
        helper.setText(R.id.tv_goods_rule_name, "适用商品：" + if (item.goods_rule == 1) "全部商品" else "部分商品")
        helper.setText(R.id.tv_valid_time_str, item.valid_time_str + "")

        // The handlers are replaced on every bind, so they always act on the item currently bound
        // to this holder.
        helper.getView<ImageView>(R.id.iv_sub).setOnClickListener {
            if (tv_package_stock.getText() != "0") {
                tv_package_stock.setText((tv_package_stock.getText().toString().toLong() - 1).toString())
                item.setLocalSetCouponStock(tv_package_stock.getText().toString().toLong())
                helper.getView<ImageView>(R.id.iv_sub).setImageLevel(if (item.getLocalSetCouponStock() == 0L) 1 else 0)
                helper.getView<ImageView>(R.id.iv_add).setImageLevel(if (item.getLocalSetCouponStock() == item.balance_stock) 1 else 0)
            }
        }

        helper.getView<ImageView>(R.id.iv_add).setOnClickListener {
            // Adds one while below balance_stock; otherwise it clamps to balance_stock, so with a
            // balance of 3 and a shown 3 it stays 3.
            if (tv_package_stock.getText().toString().toLong() < item.balance_stock)
                tv_package_stock.setText((tv_package_stock.getText().toString().toLong() + 1).toString())
            else {
                tv_package_stock.setText(item.balance_stock.toString())
            }

            item.setLocalSetCouponStock(tv_package_stock.getText().toString().toLong())

            helper.getView<ImageView>(R.id.iv_sub).setImageLevel(if (item.getLocalSetCouponStock() == 0L) 1 else 0)
            helper.getView<ImageView>(R.id.iv_add).setImageLevel(if (item.getLocalSetCouponStock() == item.balance_stock) 1 else 0)
        }


    }

}
