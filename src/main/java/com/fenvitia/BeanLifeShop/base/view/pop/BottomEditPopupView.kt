/*
 * A reusable bottom popup with one input field. Its title, hint, unit, tips and input type are set
 * through chained setters before it is shown. initPopupContent always applies the input type but
 * applies each text only when it is non-empty, otherwise keeping the layout's own text. Confirm
 * passes non-empty input to the listener without closing, so only cancel dismisses the popup here.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.lxj.xpopup.core.BottomPopupView

class BottomEditPopupView(context: Context) : BottomPopupView(context) {

    interface OnConfirmListener {
        fun onConfirm(value: String)
    }

    private var title: String? = null
    private var hint: String? = null
    private var unit: String? = null
    private var tips: String? = null
    /**
     * Defaults to plain single-line text. Callers can pass other InputType flags through
     * setPopInputType, such as TYPE_CLASS_NUMBER for digits.
     */
    private var inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL
    private var onConfirmListener: OnConfirmListener? = null

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener): BottomEditPopupView {
        this.onConfirmListener = onConfirmListener
        return this
    }

    /**
     * Like the other setters, this only stores the value. It takes effect when initPopupContent
     * runs, so it has to be called before the content is built.
     */
    fun setPopInputType(inputType: Int): BottomEditPopupView {
        this.inputType = inputType
        return this
    }

    fun setPopTitle(title: String): BottomEditPopupView {
        this.title = title
        return this
    }

    fun setPopUnit(unit: String): BottomEditPopupView {
        this.unit = unit
        return this
    }

    fun setPopTips(tips: String): BottomEditPopupView {
        this.tips = tips
        return this
    }

    fun setPopHint(hint: String): BottomEditPopupView {
        this.hint = hint
        return this
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val etContent = findViewById<EditText>(R.id.et_content)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvUnit = findViewById<TextView>(R.id.tv_unit)
        val tvTips = findViewById<TextView>(R.id.tv_tips)

        etContent.inputType = inputType

        if (!TextUtils.isEmpty(hint)) {
            etContent.hint = hint
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
        }
        if (!TextUtils.isEmpty(unit)) {
            tvUnit.text = unit
        }
        if (!TextUtils.isEmpty(tips)) {
            tvTips.text = tips
        }

        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        // Empty input is ignored with no message. After a confirm the popup stays open, so closing
        // it is left to the listener or to the cancel button.
        tvConfirm.clickListener {
            if (etContent.text.toString().isNotEmpty()) {
                onConfirmListener?.onConfirm(etContent.text.toString())
            }
        }
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.clickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_set_price_aount
    }
}
