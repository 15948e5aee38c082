/*
 * Shows a bottom sheet for choosing a usage limit (unlimited, a total limit or a periodic limit)
 * and sends the choice to an optional listener as a string code and a label. Its layout is shared
 * with ChooseCusPrivileges1BottomPopup, so initView first sets the three option labels and then
 * attaches the clicks. The listener is set through the chaining setListener, and each option
 * notifies the listener and then dismisses the sheet.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.lxj.xpopup.core.BottomPopupView

class ChooseCusPrivilegesBottomPopup(context: Context) : BottomPopupView(context) {

    internal var confirmListener: OnConfirmListener? = null

    fun setListener(confirmListener: OnConfirmListener): ChooseCusPrivilegesBottomPopup {
        this.confirmListener = confirmListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        // The labels are written in code because the layout is shared, and each text equals the
        // message its click sends.
        findViewById<TextView>(R.id.tv_receive_direct).setText("不限次数")
        findViewById<TextView>(R.id.tv_receive_pay).setText("限制总次数")
        findViewById<TextView>(R.id.tv_receive_condition).setText("周期性限制")
        //取消
        findViewById<TextView>(R.id.tv_cancel).clickListener {
            dismiss()
        }
        //不限次数
        findViewById<TextView>(R.id.tv_receive_direct).clickListener {
            // Codes run from "1" to "3" in on-screen order. If no listener is set, the sheet just
            // closes.
            confirmListener?.onConfirm("1", "不限次数")
            dismiss()
        }
        //限制总次数
        findViewById<TextView>(R.id.tv_receive_pay).clickListener {
            confirmListener?.onConfirm("2", "限制总次数")
            dismiss()
        }
        //周期性限制
        findViewById<TextView>(R.id.tv_receive_condition).clickListener {
            confirmListener?.onConfirm("3", "周期性限制")
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.choose_cus_privileges_bottom_pop
    }

    interface OnConfirmListener {
        fun onConfirm(collection_type: String, message: String)
    }
}
