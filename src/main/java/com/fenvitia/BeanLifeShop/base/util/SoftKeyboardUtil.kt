package com.fenvitia.BeanLifeShop.base.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the system soft keyboard.
 */
object SoftKeyboardUtil {

    /**
     * Hides the keyboard from the focused view of activity (or its window when nothing has focus).
     */
    fun hideSoftKeyboard(activity: Activity?) {
        if (activity == null) return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideSoftKeyboard(activity, view)
    }

    fun hideSoftKeyboard(activity: Activity, view: View?) {
        val target = view ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(target.windowToken, 0)
    }

    /**
     * Focuses view and opens the keyboard for it.
     */
    fun showSoftKeyboard(view: View, activity: Activity) {
        showSoftKeyboard(view, InputMethodManager.SHOW_IMPLICIT, activity)
    }

    /**
     * flags as for InputMethodManager.showSoftInput (1 = SHOW_IMPLICIT).
     */
    fun showSoftKeyboard(view: View, flags: Int, activity: Activity) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, flags)
    }
}
