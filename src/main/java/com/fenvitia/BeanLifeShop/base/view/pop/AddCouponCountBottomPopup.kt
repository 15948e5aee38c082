/*
 * A bottom popup that shows a coupon's remaining stock and asks for an added issue quantity. The
 * constructor keeps the coupon. initPopupContent fills tv_stock from it and wires both buttons.
 * Confirm hands the non-empty text of et_num to the listener set through setOnConfirmListener and
 * then closes the popup. If the input is empty, a toast appears and the popup stays open.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean
import com.lxj.xpopup.core.BottomPopupView

class AddCouponCountBottomPopup(context: Context,coupon:CouponItemBean) :
    BottomPopupView(context) {

    private var title: String? = null
    private var hint: String? = null
    private var unit: String? = null
    private var tips: String? = null
    private var mContext: Context? = null
    private  var coupon:CouponItemBean?=null
    private var onConfirmListener: OnConfirmListener? = null
    init {
        mContext = context
        this.coupon=coupon
    }
    interface OnConfirmListener {
        fun onConfirm(value: String)
    }

    /**
     * Returns this so the listener can be set in the same chain that creates the popup.
     */
    fun setOnConfirmListener(onConfirmListener: OnConfirmListener): AddCouponCountBottomPopup {
        this.onConfirmListener = onConfirmListener
        return this
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val tvStock = findViewById<TextView>(R.id.tv_stock)
        // If the coupon or its balance_stock is null, Kotlin's nullable toString shows the text
        // "null".
        tvStock.text=coupon?.balance_stock.toString()

        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.clickListener {
            val etNum = findViewById<EditText>(R.id.et_num)
            // The text is passed on as typed. Emptiness is the only check made before the listener
            // gets it.
            val num = etNum.text.toString()
            if (num.isEmpty()) {
                ToastUtils.showShort("请输入新增发行量")
                return@clickListener
            }
            onConfirmListener?.onConfirm(num)
            dismiss()
        }
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.clickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_add_coupon_count
    }
}
