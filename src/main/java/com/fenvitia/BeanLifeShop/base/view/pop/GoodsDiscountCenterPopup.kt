/*
 * Center dialog where the user types a custom discount and sends it to the hosting
 * GoodsSettlementActivity. A MoneyInputFilter and a text watcher limit what can be typed. Confirm
 * validates the value, passes the converted value to reqEditDiscount and leaves the dialog open.
 * onSelectSellerEvent shows a success message through the activity and closes the dialog.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.BigDecimalUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.goods_discount_center_popup.view.*

class GoodsDiscountCenterPopup(context: Context) : CenterPopupView(context) {
    var mContext: Context = context
    var num: String = ""
    var store_name: String = ""
    var pos: Int = -1

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).clickListener{
            if (edit_price.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入折扣")
                return@clickListener
            }

            // Values under 0.1 are refused; the filter caps the top at 1.0, so accepted input lies
            // between 0.1 and 1.
            if (edit_price.text.toString().toDouble() < 0.1) {
                ToastUtils.showShort("折扣不能低于1折，请重新输入")
                return@clickListener
            }
            // The typed text and "100" go through BigDecimalUtil.mul, and the result goes to the
            // activity. The context must be a GoodsSettlementActivity or the cast throws. The
            // dialog is not dismissed here.
            var discount = BigDecimalUtil.mul(edit_price.text.toString(), "100")
            (mContext as GoodsSettlementActivity).reqEditDiscount(discount)
        }

        // Allows at most two decimal places and a ceiling of 1.0, as set on the filter's fields.
        val moneyFilter = MoneyInputFilter()
        moneyFilter.decimalLength = 2
        moneyFilter.maxValue = 1.0
        val filterArray = arrayOf<InputFilter>(moneyFilter)
        edit_price.filters = filterArray
        findViewById<EditText>(R.id.edit_price).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                // Anything starting with "1." is reset to "1" with the cursor after it, so 1
                // cannot take decimals. The replacement text no longer starts with "1.", so the
                // setText call does not re-enter this branch.
                if (p0.toString().startsWith("1.")) {
                    findViewById<EditText>(R.id.edit_price).setText("1")
                    findViewById<EditText>(R.id.edit_price).setSelection(1)
                }
            }

        })

    }

    override fun getImplLayoutId(): Int {
        return R.layout.goods_discount_center_popup
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    // Shows the activity's success dialog and closes this one; confirm never closes the dialog
    // itself, so this call is what ends it.
    fun onSelectSellerEvent() {
        (mContext as GoodsSettlementActivity).showSuccessDialog("保存成功")
        dismiss()

    }

}
