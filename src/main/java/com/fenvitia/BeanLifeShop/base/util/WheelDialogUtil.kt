/*
 * Shows modal wheel pickers over a list of strings and reports the chosen position through one
 * shared DialogListener. Each open call dismisses any dialog still tracked and builds a new one.
 * It then wires the wheel's selection callback into a local index, which the confirm button hands
 * to the listener. The listener must be assigned before confirm is tapped. cancelDialog clears
 * both the dialog and the listener, so the listener has to be set again for the next dialog.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.WheelView

/**
 * Shared through instance, so only one dialog is tracked at a time; opening another dismisses the
 * earlier one before replacing the reference.
 */
class WheelDialogUtil private constructor() {
    //dialog对象
    private var dialog: Dialog? = null

    /**
     * The renamed setter stops the property setter and the explicit setMDialogListener below from
     * clashing on the same JVM signature.
     */
    @set:JvmName("assignMDialogListener") // callers also write setMDialogListener(...)
    var mDialogListener: DialogListener? = null
    fun setMDialogListener(listener: DialogListener?) { mDialogListener = listener }

    fun onCreateWheelDialog(context: Context, list: ArrayList<String>) {
        //dialog参数设置
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog)

        val view = LinearLayout.inflate(context, R.layout.item_dialog_wheel, null)
        dialog!!.setContentView(view)

        val params = view.layoutParams
        // Width is 80% of the screen width, e.g. 1080 px gives 864. The params are read only after
        // setContentView has attached the view.
        params.width = (ScreenUtils.getScreenWidth() * 0.8).toInt()
        view.layoutParams = params

        val wheelView = view.findViewById(R.id.wheelView) as WheelView
        val confirm = view.findViewById(R.id.tv_confirm) as TextView
        // Stays 0 if the wheel is never moved, so confirm then reports the first item.
        var selectIndex: Int = 0
        wheelView.setOffset(1)
        wheelView.setItems(list)
        wheelView.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String) {
                // Removes the offset of 1 set above, so a reported index of 3 becomes list
                // position 2.
                selectIndex = selectedIndex - 1
            }
        })
        // Confirm does not dismiss this dialog and Back cannot cancel it, so the caller must call
        // cancelDialog to close it.
        confirm.clickListener(block = {
            mDialogListener!!.onButtonClick(selectIndex)
        })
        dialog!!.setCancelable(false)//设置是否可以通过点击Back键取消
        dialog!!.show()
    }

    @SuppressLint("InflateParams")
    fun onCreateWheelDialogList(context: Context, title: String, list: ArrayList<String>) {
        //dialog参数设置
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog2)

        val view = LinearLayout.inflate(context, R.layout.item_dialog_wheel_list, null)
        dialog!!.setContentView(view)
        var params = dialog!!.window!!.attributes
        params.width = ScreenUtils.getScreenWidth()
        // The window spans the full width and 65% of the screen height, e.g. 1920 px gives 1248.
        params.height = (ScreenUtils.getScreenHeight() * 0.65).toInt()
        dialog!!.window!!.attributes = params
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        val wheelView = view.findViewById(R.id.wheelView) as WheelView
        val tvTitle = view.findViewById(R.id.tv_text) as TextView
        val confirm = view.findViewById(R.id.bt_confirm) as Button
        val cancel = view.findViewById(R.id.bt_cancel) as Button
        var selectIndex: Int = 0
        tvTitle.text = title
        wheelView.setOffset(2)
        wheelView.setItems(list)
        wheelView.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String) {
                // Removes the offset of 2 set above, so a reported index of 4 becomes list
                // position 2.
                selectIndex = selectedIndex - 2
            }
        })
        // The listener is called before cancelDialog clears it, so the order of these two steps
        // matters.
        confirm.clickListener(block = {
            mDialogListener!!.onButtonClick(selectIndex)
            cancelDialog()
        })
        cancel.clickListener(block = {
            cancelDialog()
        })
        dialog!!.setCancelable(true)//设置是否可以通过点击Back键取消
        dialog!!.show()
    }

    /**
     * dismiss弹窗
     */
    fun cancelDialog() {
        dialog?.dismiss()
        // Because the listener is cleared here, each later dialog needs setMDialogListener called
        // again.
        mDialogListener = null
        dialog = null
    }

    fun isDialogShowing(): Boolean {
        return if (dialog != null) dialog!!.isShowing else false
    }



    companion object {
        /**
         * Avoids the same JVM name clash with getInstance. lazy builds the single instance on
         * first access and synchronizes that first build.
         */
        @get:JvmName("instance") // callers also write getInstance()
        val instance: WheelDialogUtil by lazy {
            WheelDialogUtil()
        }
        fun getInstance(): WheelDialogUtil = instance
    }

    /**
     * 回调
     */
    interface DialogListener {
        /**
         * 回调选中值
         */
        fun onButtonClick(position: Int)
    }
}
