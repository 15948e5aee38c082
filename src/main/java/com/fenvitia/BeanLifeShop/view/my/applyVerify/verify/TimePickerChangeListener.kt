/*
 * Logs a debug line tagged pvTime each time the picker's selected date changes. The date itself is
 * not used.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.verify

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.blankj.utilcode.util.LogUtils

import java.util.Date

class TimePickerChangeListener : OnTimeSelectChangeListener {

    override fun onTimeSelectChanged(date: Date) {
        LogUtils.d( "pvTime", "onTimeSelectChanged")
    }

}
