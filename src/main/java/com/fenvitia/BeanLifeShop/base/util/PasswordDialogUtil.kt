/*
 * Shows a full-width numeric keypad dialog at the bottom of the screen, in one of two forms: with
 * a password field that reports the finished entry, or as a bare keypad that forwards digit and
 * back keys. Both forms share one key layout and one listener. The listener must be set before the
 * user types, because the callbacks dereference it with !!. Each builder first dismisses the
 * previous dialog and then replaces it. cancelDialog dismisses the dialog and clears the
 * reference, so isDialogShowing reads false afterwards.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.Keyboard
import com.fenvitia.BeanLifeShop.base.view.PayEditText
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

/**
 * Single shared instance holding at most one dialog. Opening another dialog dismisses the one
 * already shown before replacing the reference.
 */
class PasswordDialogUtil private constructor() {
    private var dialog: Dialog? = null
    /**
     * Twelve keypad labels indexed by key position 0 to 11. The click handlers treat position 9 as
     * inert and 11 as delete, so only positions 0-8 and 10 carry digits.
     */
    private val KEY =
        arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "")
    fun onCreatePasswordDialog(context: Context) {
        // Dismiss the old dialog before the field is overwritten; otherwise it would stay on
        // screen with no reference left to close it.
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog2)
        val view: View =
            View.inflate(context, R.layout.view_passwrod_dialog, null) //使用自定义布局
        dialog!!.setContentView(view)
        val dialogWindow = dialog!!.window
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = lp
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        val password = view.findViewById<PayEditText>(R.id.et_password)
        val keyboard = view.findViewById<Keyboard>(R.id.keyboard)
        val forget = view.findViewById<TextView>(R.id.tv_forget_password)
        val button = view.findViewById<TextView>(R.id.tv_cancel)
        button.setOnClickListener(clickListener(button,{
            dialog?.dismiss()
        }))
        keyboard.setKeyboardKeys(KEY)
        keyboard.setOnClickKeyboardListener(object : Keyboard.OnClickKeyboardListener {
            override fun onKeyClick(position: Int, value: String) {
                // Example: position 10 adds the value passed with it to the field, position 9 does
                // nothing, and position 11 removes one character.
                if (position < 11 && position != 9) {
                    //数字
                    password.add(value)
                } else {
                    if (position == 9) { //空格
                    } else if (position == 11) { //回退
                        password.remove()
                    }
                }
            }
        })
        password.setOnInputFinishedListener(object : PayEditText.OnInputFinishedListener {
            override fun onInputFinished(password: String) {
               // Fires when the field reports a finished entry. The dialog stays open, so closing
               // it is left to the listener or to cancelDialog.
               mPasswordListener!!.onAutoFinish(password)
            }
        })
        // Sub-accounts get INVISIBLE rather than GONE, so the forget link keeps its space in the
        // layout while hidden.
        if (DataHelpUtil.getInstance().isSubAccount) {
            forget.visibility=View.INVISIBLE
        }else{
            forget.visibility=View.VISIBLE
        }
        forget.setOnClickListener(clickListener(forget,{
            mPasswordListener!!.onForgetPassword()
        }))
        // Not cancelable, so back and outside touches do not close it; only the cancel button or
        // cancelDialog does.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * There is no password field here: each digit goes to onKeyDown(value) and the back key sends
     * onKeyDown(null), so the listener must keep the entered text itself.
     */
    fun onCreateNoTitleDialog(context: Context) {
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog)
        val view: View =
                View.inflate(context, R.layout.view_passwrod_dialog2, null) //使用自定义布局
        dialog!!.setContentView(view)
        val dialogWindow = dialog!!.window
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = lp
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        val keyboard = view.findViewById<Keyboard>(R.id.keyboard)
        keyboard.setKeyboardKeys(KEY)
        keyboard.setOnClickKeyboardListener(object : Keyboard.OnClickKeyboardListener {
            override fun onKeyClick(position: Int, value: String) {
                if (position < 11 && position != 9) {
                    //数字
                   mPasswordListener!!.onKeyDown(value)
                } else {
                    if (position == 9) { //空格
                    } else if (position == 11) { //回退
                        mPasswordListener!!.onKeyDown(null)
                    }
                }
            }
        })
        // Unlike the password form, this one closes on back or an outside touch. That keeps the
        // reference, so isDialogShowing then relies on Dialog.isShowing.
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    fun cancelDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
            // Clearing the reference makes isDialogShowing return false without touching the old
            // dialog again.
            dialog = null
        }
    }

    @get:JvmName("isDialogShowingValue") // callers also write isDialogShowing()
    val isDialogShowing: Boolean
        get() = if (dialog == null) {
            false
        } else dialog!!.isShowing
    fun isDialogShowing(): Boolean = isDialogShowing

    @set:JvmName("assignMPasswordListener") // callers also write setMPasswordListener(...)
    var mPasswordListener: PassWordListener? = null
    fun setMPasswordListener(listener: PassWordListener?) { mPasswordListener = listener }

    interface PassWordListener {
        //完成
        fun onAutoFinish(password: String)

        //忘记密码
        fun onForgetPassword()

        //点键盘触发（用于不要密码提示用）
        fun onKeyDown(value: String?)
    }

    companion object {
        @get:JvmName("instance") // callers also write getInstance()
        val instance: PasswordDialogUtil by lazy { PasswordDialogUtil() }
        fun getInstance(): PasswordDialogUtil = instance
    }
}
