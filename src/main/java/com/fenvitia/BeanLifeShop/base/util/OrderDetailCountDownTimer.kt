/*
 * Shows an order's remaining time on a TextView, formatting each tick's whole seconds with
 * TimeUtils.getTimeFinishBySecondNoChinese, and on finish writes a zeroed day-and-time label and
 * notifies the optional OnEndListener.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

/**
 * 订单详情 倒计时
 */
class OrderDetailCountDownTimer(private val context: Context, count: Long, interval: Long,
                                private val btView: TextView, private val onEndListener: OnEndListener?) : CountDownTimer(count, interval) {

    override fun onFinish() {
        btView.text = "00 天 00:00:00"
        // The listener is nullable, so finishing with none passed only resets the text.
        if (onEndListener != null) onEndListener.onEnd()
    }

    /**
     * @param millisUntilFinished Amount of time until finished.
     */
    override fun onTick(millisUntilFinished: Long) {
        btView.text = "${TimeUtils.getTimeFinishBySecondNoChinese(millisUntilFinished / 1000)}"
    }

    interface OnEndListener {
        fun onEnd()
    }
}
