/*
 * Collects a whole-number profit value in a bottom sheet and hands the typed string to a listener.
 * The sheet is configured through chained setters before it is shown, because initPopupContent
 * copies title, unit, tips and hint into the views once while building. Input is limited by a
 * MoneyInputFilter with zero decimal digits and a maximum of 80.0. An empty confirm shows a toast
 * and returns. Otherwise the listener receives the text and must close the sheet itself, while
 * cancel only dismisses.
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
class SetProfitPopupView(context: Context) : BottomPopupView(context) {
    private var onConfirmListener: OnConfirmListener? = null
    private var title: String? = null
    private var unit: String? = null
    private var tips: String? = null
    private var hint: String? = null


    /**
     * Returns this for chaining; the listener is read when confirm is tapped, so it may be set any
     * time before then.
     */
    fun setOnConfirmListener(onConfirmListener: OnConfirmListener): SetProfitPopupView {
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
        // Zero decimal places and a ceiling of 80.0 mean an entry like 75 fits both limits while
        // 75.5 exceeds the decimal setting; enforcement lives in MoneyInputFilter.
        moneyInputFilter.setDecimalLength(0)
        moneyInputFilter.setMaxValue(80.0)
        etContent.filters = arrayOf<InputFilter>(moneyInputFilter)

        // Hint, title, unit and tips replace layout text only when non-empty; null and empty
        // strings are treated alike.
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
            // The emptiness check is the only validation here, and the value reaches the listener
            // as raw text to convert.
            if (etContent.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入返利")
                return@clickListener
            }
            // The popup stays open after this call unless the listener dismisses it; a null
            // listener makes confirm a no-op.
            onConfirmListener?.onConfirm(etContent.text.toString())
        }

        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.clickListener {
            dismiss()
        }
    }


    /**
     * Must be called before the popup builds its content, since the title is copied into the view
     * only once.
     */
    fun setPopTitle(title: String): SetProfitPopupView {
        this.title = title
        return this
    }

    fun setPopUnit(unit: String): SetProfitPopupView {
        this.unit = unit
        return this
    }

    fun setPopTips(tips: String): SetProfitPopupView {
        this.tips = tips
        return this
    }

    fun setPopHint(hint: String): SetProfitPopupView {
        this.hint = hint
        return this
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_set_profit
    }

    fun interface OnConfirmListener {
        fun onConfirm(value: String)
    }
}
