/*
 * Counts down before recording on a MainButton, showing the seconds left; setState enables the
 * button only once both isFinish and btnEnable are true.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import android.os.CountDownTimer
import com.fenvitia.BeanLifeShop.base.view.button.MainButton

/**
 * 开始录制 倒计时
 */
class LiveCountDownTimer(private val context: Context, count: Long, interval: Long,
                         private val btView: MainButton) : CountDownTimer(count,
        interval) {
    var isFinish = false

    /**
     * The JVM name of the generated setter is changed so it does not clash with the explicit
     * setBtnEnable below.
     */
    @set:JvmName("btnEnableValue") // callers also write setBtnEnable()
    var btnEnable = false
    fun setBtnEnable(enable: Boolean) { btnEnable = enable }

    /**
     * Only ever enables; if btnEnable turns true after the timer has finished, the caller must
     * call this again.
     */
    fun setState() {
        if (isFinish && btnEnable) {
            btView.isEnabled = true
        }
    }

    override fun onFinish() {
        isFinish = true
        setState()
        btView.text = "准备好了，开始录制"
    }

    override fun onTick(millisUntilFinished: Long) {
        btView.text = "准备好了，开始录制（${millisUntilFinished / 1000}）秒"
    }
}
