/*
 * Time-picker listener that only writes a debug log under the tag pvTime on each change and
 * ignores the date itself.
 */
package com.fenvitia.BeanLifeShop.view.goods

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.blankj.utilcode.util.LogUtils

import java.util.Date

internal object TimeSelectChangedLogger : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {
        LogUtils.d("pvTime", "onTimeSelectChanged")
    }
}
