/*
 * Counts down a button with caller-chosen texts and colors. Each tick shows initText plus the
 * whole seconds left in initTextColor. On finish the view is re-enabled with retryText in
 * retryTextColor.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

class PhoneCodeCountDownTimerSet(
        private val context: Context,
        private val count: Long,
        private val interval: Long,
        private val btView: TextView,
        private val retryText: String,
        private val initText: String,
        private val retryTextColor: Int,
        private val initTextColor: Int
) : CountDownTimer(count, interval) {
    override fun onFinish() {
        btView.setEnabled(true)
        btView.setText(retryText)
        // Both color arguments are resource ids resolved through the context, not color values.
        btView.setTextColor(context.resources.getColor(retryTextColor))
    }

    override fun onTick(millisUntilFinished: Long) {
        btView.setTextColor(context.resources.getColor(initTextColor))
        // Example: initText "wait " with 30000 ms left gives "wait 30s"; 999 ms gives "wait 0s".
        btView.setText(initText + (millisUntilFinished / 1000).toString() + "s")
    }

}
