/*
 * Drives an SMS-code button from a CountDownTimer: each tick greys the text and shows the whole
 * seconds left, and the finish callback re-enables the button, restores its blue colour and writes
 * -1 under ConstStr.TIME_BANK_CODE in SPUtils preferences.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.ConstStr

/**
 * 获取短信验证码 倒计时
 */
class BankPhoneCodeCountDownTimer(private val context: Context, count: Long, interval: Long,
                                  private val btView: TextView) : CountDownTimer(count,
        interval) {

    override fun onFinish() {
        SPUtils.getInstance().put(ConstStr.TIME_BANK_CODE,-1L)
        btView.isEnabled = true
        btView.text = "重新获取"
        btView.setTextColor(context.resources.getColor(R.color.colorTextBlue))
    }

    override fun onTick(millisUntilFinished: Long) {
        btView.setTextColor(context.resources.getColor(R.color.colorTextHint))
        // Integer division drops the fraction, so 59800 ms left shows as 59s.
        btView.text = "${millisUntilFinished / 1000}s"
    }
}
