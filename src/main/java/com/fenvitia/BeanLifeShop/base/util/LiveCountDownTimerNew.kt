/*
 * Runs the same pre-recording countdown as LiveCountDownTimer on a StateButton: ticks and finish
 * set it not-enabled with the label, and setState switches it to enabled once both isFinish and
 * btnEnable are true.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import android.os.CountDownTimer
import com.fenvitia.BeanLifeShop.base.view.StateButton

class LiveCountDownTimerNew(private val context: Context, count: Long, interval: Long,
                            private val btView: StateButton) : CountDownTimer(count,
        interval) {
    var isFinish = false

    var btnEnable = false

    fun setState() {
        if (isFinish && btnEnable) {
            btView.setButtonState(StateButton.State.STATE_ENABLE, "准备好了，开始录制")
        }
    }

    override fun onFinish() {
        isFinish = true
        // Forced to not-enabled first, so the button stays disabled unless btnEnable is already
        // true; otherwise the caller sets btnEnable and calls setState later.
        btView.setButtonState(StateButton.State.STATE_NOT_ENABLE, "准备好了，开始录制")
        setState()
    }

    override fun onTick(millisUntilFinished: Long) {
        btView.setButtonState(StateButton.State.STATE_NOT_ENABLE,
                "准备好了，开始录制（${millisUntilFinished / 1000}）秒")
    }
}
