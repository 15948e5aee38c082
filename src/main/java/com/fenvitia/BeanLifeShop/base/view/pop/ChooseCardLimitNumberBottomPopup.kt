/*
 * Shows a bottom sheet where the user picks between an unlimited count and a limited count, and
 * reports the pick through an optional listener. The caller sets the listener with setListener,
 * which returns the popup so calls can be chained. onCreate then wires the buttons, and every
 * option closes the sheet after notifying.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.lxj.xpopup.core.BottomPopupView

class ChooseCardLimitNumberBottomPopup(context: Context) : BottomPopupView(context) {

    /**
     * Stays null until setListener is called, so a pick made without a listener only dismisses the
     * sheet.
     */
    internal var confirmListener: OnConfirmListener? = null

    fun setListener(confirmListener: OnConfirmListener): ChooseCardLimitNumberBottomPopup {
        this.confirmListener = confirmListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        //取消
        findViewById<TextView>(R.id.tv_cancel).clickListener {
            dismiss()
        }
        //不限次数
        findViewById<TextView>(R.id.tv_not_limit).clickListener {
            // Reports code 0 for unlimited and code 1 for limited; the integer literal becomes the
            // Long that the interface asks for.
            confirmListener?.onConfirm(0, "不限次数")
            dismiss()
        }
        //限制次数
        findViewById<TextView>(R.id.tv_limit).clickListener {
            confirmListener?.onConfirm(1, "限制次数")
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.choose_card_limit_number_bottom_pop
    }

    interface OnConfirmListener {
        fun onConfirm(limit_type: Long, message: String)
    }
}
