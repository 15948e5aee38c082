/*
 * Reacts to picker time changes only by writing a debug log entry; the date itself is never read.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.blankj.utilcode.util.LogUtils

import java.util.Date

class TimeSelectListener : OnTimeSelectChangeListener {
  override fun onTimeSelectChanged(date: Date) {
    LogUtils.d("pvTime", "onTimeSelectChanged")
  }
}
