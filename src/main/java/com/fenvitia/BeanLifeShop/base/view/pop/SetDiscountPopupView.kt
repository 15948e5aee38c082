/*
 * Asks for a discount in a bottom sheet and passes the entered text to a listener. Callers chain
 * the setPop* setters and setOnConfirmListener before the popup is shown, because initPopupContent
 * reads title, unit, tips and hint only while it builds the content. A null or empty value keeps
 * the layout's own text. Input goes through a MoneyInputFilter set to one decimal digit and a
 * maximum of 10.0. Confirm rejects empty text with a toast and otherwise calls the listener.
 * Cancel dismisses the sheet.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class SetDiscountPopupView(context: Context) : BottomPopupView(context) {
    private var onConfirmListener: OnConfirmListener? = null
    private var title: String? = null
    private var unit: String? = null
    private var tips: String? = null
    private var hint: String? = null


    /**
     * Each setter returns this so calls chain; values set after the content is built are not
     * shown.
     */
    fun setOnConfirmListener(onConfirmListener: OnConfirmListener): SetDiscountPopupView {
        this.onConfirmListener = onConfirmListener
        return this
    }

    @SuppressLint("SetTextI18n")
    override fun initPopupContent() {
        super.initPopupContent()

        val etContent = findViewById<EditText>(R.id.et_content)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvUnit = findViewById<TextView>(R.id.tv_unit)
        val tvTips = findViewById<TextView>(R.id.tv_tips)
        val moneyInputFilter = MoneyInputFilter()
        // The field gets one decimal place and a ceiling of 10.0, so an entry such as 8.5 is
        // within both limits; how violations are handled is up to MoneyInputFilter.
        moneyInputFilter.setDecimalLength(1)
        moneyInputFilter.setMaxValue(10.0)
        etContent.filters = arrayOf<InputFilter>(moneyInputFilter)

        // Each optional text is applied only when non-empty, so unset values leave whatever the
        // layout defines.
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
        tvConfirm.clickListener {
            // Only an empty field is rejected here; any other text the filter lets through is
            // passed on unparsed.
            if (etContent.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入折扣")
                return@clickListener
            }
            // Confirm does not dismiss the sheet, so the listener has to close it; with no
            // listener set, a non-empty confirm does nothing.
            onConfirmListener?.onConfirm(etContent.text.toString())
        }

        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.clickListener {
            dismiss()
        }
    }


    /**
     * Fills the title TextView at build time; an empty string keeps the layout's title.
     */
    fun setPopTitle(title: String): SetDiscountPopupView {
        this.title = title
        return this
    }

    fun setPopUnit(unit: String): SetDiscountPopupView {
        this.unit = unit
        return this
    }

    fun setPopTips(tips: String): SetDiscountPopupView {
        this.tips = tips
        return this
    }

    fun setPopHint(hint: String): SetDiscountPopupView {
        this.hint = hint
        return this
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_set_discount
    }

    fun interface OnConfirmListener {
        fun onConfirm(value: String)
    }
}
