/*
 * Drives a login SMS-code button: each tick greys the text and shows the whole seconds left, and
 * finish re-enables it with a blue retry label.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R

/**
 * 获取短信验证码 倒计时
 */
class LoginPhoneCodeCountDownTimer(private val context: Context, count: Long, interval: Long,
                                   private val btView: TextView) : CountDownTimer(count,
        interval) {

    override fun onFinish() {
        btView.isEnabled = true
        btView.text = "重新获取"
        btView.setTextColor(context.resources.getColor(R.color.colorTextBlue))
    }

    override fun onTick(millisUntilFinished: Long) {
        btView.setTextColor(context.resources.getColor(R.color.colorTextHint))
        // With 5400 ms left this shows (5s), as integer division drops the fraction.
        btView.text = "(${millisUntilFinished / 1000}s)后重新发送"
    }
}
