/*
 * A time-picker callback that only writes a debug log entry on each change, leaving the chosen
 * date unused.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.blankj.utilcode.util.LogUtils
import java.util.Date

class TimeSelectChangedListener: OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date) {
        LogUtils.d("pvTime", "onTimeSelectChanged")
    }
}
