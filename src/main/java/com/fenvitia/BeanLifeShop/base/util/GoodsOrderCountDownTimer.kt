/*
 * Counts an order's remaining time down on a TextView, writing each tick's whole seconds through
 * TimeUtils.getTimeFinishBySecondNoChinese; on finish it disables the view, shows 00:00 and then
 * calls the caller's SimpleCallback.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

/**
 * 商品订单 倒计时
 */
class GoodsOrderCountDownTimer(private val context: Context, count: Long, interval: Long,
                               private val btView: TextView,val callback:SimpleCallback) : CountDownTimer(count,
        interval) {

    override fun onFinish() {
        btView.isEnabled = false
        btView.text = "00:00"
        // Called after the text is set, so the callback may replace it.
        callback.onFinish()
    }



    override fun onTick(millisUntilFinished: Long) {
        btView.text = "${TimeUtils.getTimeFinishBySecondNoChinese(millisUntilFinished / 1000)}"
    }

    // A class, as its caller writes `object : GoodsOrderCountDownTimer.SimpleCallback() {...}`.
    abstract class SimpleCallback {
        abstract fun onFinish()
    }
}
