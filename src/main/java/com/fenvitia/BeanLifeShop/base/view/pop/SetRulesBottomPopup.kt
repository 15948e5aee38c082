/*
 * Shows a bottom sheet where an order amount is typed, and keeps the text to a decimal with one
 * point and at most two decimals as each character arrives. When the popup is opened with a preset
 * price, that price fills the field. The cancel button closes the popup with isFinish false. The
 * finish button closes it with isFinish true only when the text passes StrUtils.isFloatNum and
 * lies between 1 and 99999.99. Callers read isFinish and price once the popup is dismissed.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.text.Editable
import android.text.TextWatcher

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponListBean
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.set_rules_bottom_popup.view.*

class SetRulesBottomPopup : BottomPopupView {


    // True only after the finish button has accepted the amount; cancel sets it back to false.
    var isFinish = false
    // Preset amount, written into the field when the view is created if it is not empty.
    var mPrice = ""


    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        mPrice: String,
        mExchangeCouponListBean: ExchangeCouponListBean.ListBean.DataBean
    ) : super(context) {
        this.mPrice = mPrice
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        et_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each setText below fires this watcher again with the new text, so every branch
            // returns at once and lets the next pass check the corrected string.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //出现多个"."时去掉最后输入的字符
                if (s.toString().count { it == '.' } > 1) {
                    // The "." that was just typed is dropped where it was inserted, and the cursor
                    // stays at that spot.
                    val dot = s.lastIndexOf('.', start + count - 1)
                    val text = s.toString().removeRange(dot, dot + 1)
                    et_price.setText(text);
                    et_price.setSelection(dot)
                    return
                } else if (s!!.toString().contains(".")) {
                    //如果"."后的位数超过两位，则自动截取两位
                    if (s!!.length - 1 - s!!.toString().indexOf(".") > 2) {
                        // Keeps the text up to the point's index + 3: "12.345" has length 6 and
                        // its point at 2, so 6-1-2 = 3 > 2 and the text becomes "12.34".
                        val text = s.toString().subSequence(
                            0,
                            s.toString().indexOf(".") + 3
                        )
                        et_price?.setText(text)
                        et_price.setSelection(text.length)
                        return
                    }
                }
                //如果开头是"."则前面自动补充1
                if (s.toString().trim().substring(0) == ".") {
                    // Runs only when the trimmed text is a lone ".", so typing "." into an empty
                    // field gives "1." with the cursor after the point.
                    et_price.setText("1$s")
                    et_price.setSelection(2)
                    return
                }

                // A leading zero may only be followed by a point: "05" is cut back to "0", while
                // "0.5" passes.
                if (s!!.startsWith("0")
                    && s?.toString()?.trim()?.length!! > 1
                ) {
                    if (s.toString().substring(1, 2) != ".") {
                        et_price?.setText(s?.subSequence(0, 1))
                        et_price.setSelection(1)
                        return
                    }
                }
            }

        })
        // Set after the watcher is attached, so the preset goes through the same rules as typed
        // input.
        if (mPrice.isNotEmpty()) {
            et_price.setText(mPrice)
            et_price.setSelection(mPrice.length)
        }
        tv_cancel.clickListener {
            dismiss()
            isFinish = false
        }
        tv_finish.clickListener {
            val edtPrice = et_price.text.toString()
            when {
                // Both bounds are inclusive: 1 and 99999.99 pass, while 0.99 and 100000 show a
                // toast and keep the popup open.
                StrUtils.isFloatNum(edtPrice) -> {
                    if (edtPrice.toDouble() > 99999.99) {
                        ToastUtils.showShort("订单金额最大为99999.99元")
                        return@clickListener
                    }
                    if (edtPrice.toDouble() < 1) {
                        ToastUtils.showShort("订单金额必须1元起")
                        return@clickListener
                    }

                    // Flag set before closing; the amount itself is read back through price.
                    isFinish = true
                    dismiss()
                }
                else -> {
                    ToastUtils.showShort("请输入正确的订单金额")
                }
            }
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    // Reads the live field, so the result may differ from the preset mPrice. A property, as its
    // caller reads popup.price.
    val price: String
        get() {
            return et_price.text.toString()
        }

    override fun getImplLayoutId(): Int {
        return R.layout.set_rules_bottom_popup
    }


}
