/*
 * Holds one shared, mutable last-trigger timestamp and a fixed delay constant.
 */
package com.fenvitia.BeanLifeShop.base.util

/**
单击事件的判定时间
 */
object TriggerTime{

    var triggerLastTime:Long = 0L

    const val DELAY_TIME = 500

}
