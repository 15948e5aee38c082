/*
 * Counts down a verification-code button the same way, using gray while ticking and the main
 * button color for the retry label when finished.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R

class PhoneCodeCountDownTimerNew(
    private val context: Context,
    private val count: Long,
    private val interval: Long,
    private val btView: TextView
) : CountDownTimer(count, interval) {
    override fun onFinish() {
        // Only re-enables the view; this class never disables it.
        btView.setEnabled(true)
        btView.setText("重新获取")
        btView.setTextColor(context.resources.getColor(R.color.colorMainButton))
    }

    override fun onTick(millisUntilFinished: Long) {
        btView.setTextColor(context.resources.getColor(R.color.colorTextGray))
        // Whole seconds, truncated: 4999 ms left shows "4s".
        btView.setText((millisUntilFinished / 1000).toString() + "s")
    }

}
