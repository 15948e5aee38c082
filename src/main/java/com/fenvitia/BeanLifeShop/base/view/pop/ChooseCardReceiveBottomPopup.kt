/*
 * Shows a bottom sheet with two ways a card can be received, either directly or once conditions
 * are met, and passes the chosen code and its label to an optional listener. setListener stores
 * the listener and returns the popup for chaining. onCreate wires the buttons, and each choice
 * notifies the listener and then dismisses the sheet.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.lxj.xpopup.core.BottomPopupView

class ChooseCardReceiveBottomPopup(context: Context) : BottomPopupView(context) {

    internal var confirmListener: OnConfirmListener? = null

    fun setListener(confirmListener: OnConfirmListener): ChooseCardReceiveBottomPopup {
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
        //直接领取
        findViewById<TextView>(R.id.tv_receive_direct).clickListener {
            // The two codes are 1 and 3, so code 2 never comes from this sheet.
            confirmListener?.onConfirm(1, "直接领取")
            dismiss()
        }
        //满足以下任一条件即可到账
        findViewById<TextView>(R.id.tv_receive_condition).clickListener {
            confirmListener?.onConfirm(3, "满足以下任一条件即可到账")
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.choose_card_receive_bottom_pop
    }

    interface OnConfirmListener {
        fun onConfirm(collection_type: Int, message: String)
    }
}
