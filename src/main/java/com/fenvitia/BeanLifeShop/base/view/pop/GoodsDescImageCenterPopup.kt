/*
 * Shows a bottom sheet with four options. Tapping one reports its fixed number, from 1 to 4, to
 * the listener and closes the sheet.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.annotation.SuppressLint
import android.content.Context
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.goods_desc_image_center_popup.view.*

@SuppressLint("ViewConstructor")
class GoodsDescImageCenterPopup(context: Context,private val onConfirmListener: OnConfirmListener?) :
    BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.goods_desc_image_center_popup
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        // Each option view maps to its own number. The callback runs before dismiss, and with a
        // null listener a tap only closes the sheet.
        tv_choice_1.clickListener {
            onConfirmListener?.onConfirm(1)
            dismiss()
        }

        tv_choice_2.clickListener {
            onConfirmListener?.onConfirm(2)
            dismiss()
        }

        tv_choice_3.clickListener {
            onConfirmListener?.onConfirm(3)
            dismiss()
        }

        tv_choice_4.clickListener {
            onConfirmListener?.onConfirm(4)
            dismiss()
        }

    }



    // type is 1, 2, 3 or 4, matching tv_choice_1 to tv_choice_4.
    interface OnConfirmListener {
        fun onConfirm(type:Int)
    }


}
