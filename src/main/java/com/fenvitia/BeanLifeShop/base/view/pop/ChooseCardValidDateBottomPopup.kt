/*
 * Shows a bottom sheet for choosing how a card's validity period is set, either from the day the
 * card is received or by fixed dates, and sends the choice to an optional listener. The listener
 * is stored by the chaining setListener before the popup opens. onCreate wires each button to
 * notify the listener and then dismiss the sheet.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.lxj.xpopup.core.BottomPopupView

class ChooseCardValidDateBottomPopup(context: Context) : BottomPopupView(context) {

    internal var confirmListener: OnConfirmListener? = null

    fun setListener(confirmListener: OnConfirmListener): ChooseCardValidDateBottomPopup {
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
        //领卡当日开始计算有效期
        findViewById<TextView>(R.id.tv_valid_date_now).clickListener {
            // Sends code 2 for the from-receipt option and code 3 for fixed dates, so no choice
            // here yields 1.
            confirmListener?.onConfirm(2, "领卡当日开始计算有效期")
            dismiss()
        }
        //固定日期
        findViewById<TextView>(R.id.tv_valid_date_section).clickListener {
            confirmListener?.onConfirm(3, "固定日期")
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.choose_card_valid_date_bottom_pop
    }

    interface OnConfirmListener {
        fun onConfirm(valid_type: Int, message: String)
    }
}
