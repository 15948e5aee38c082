/*
 * Shows a bottom sheet for picking a period unit (month, week or day) and reports it to an
 * optional listener as a string code with its label. It reuses the layout of
 * ChooseCusPrivilegesBottomPopup and rewrites the three option labels in initView before attaching
 * the clicks. setListener stores the listener and returns the popup for chaining, and each option
 * notifies the listener and then dismisses the sheet.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.lxj.xpopup.core.BottomPopupView

class ChooseCusPrivileges1BottomPopup(context: Context) : BottomPopupView(context) {

    internal var confirmListener: OnConfirmListener? = null

    fun setListener(confirmListener: OnConfirmListener): ChooseCusPrivileges1BottomPopup {
        this.confirmListener = confirmListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        // These texts replace what the shared layout shows, so they must be set here. Each one
        // matches the message sent by its click handler below.
        findViewById<TextView>(R.id.tv_receive_direct).setText("月")
        findViewById<TextView>(R.id.tv_receive_pay).setText("周")
        findViewById<TextView>(R.id.tv_receive_condition).setText("天")
        //取消
        findViewById<TextView>(R.id.tv_cancel).clickListener {
            dismiss()
        }
        //月
        findViewById<TextView>(R.id.tv_receive_direct).clickListener {
            // Codes are the strings "1" to "3", in the order month, week, day.
            confirmListener?.onConfirm("1", "月")
            dismiss()
        }
        //周
        findViewById<TextView>(R.id.tv_receive_pay).clickListener {
            confirmListener?.onConfirm("2", "周")
            dismiss()
        }
        //天
        findViewById<TextView>(R.id.tv_receive_condition).clickListener {
            confirmListener?.onConfirm("3", "天")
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
