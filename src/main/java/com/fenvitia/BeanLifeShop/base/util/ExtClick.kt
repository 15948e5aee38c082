/*
 * Adds click handling to any View, with a throttle that drops taps arriving less than DELAY_TIME
 * after the last one. clickEnable reads one timestamp in TriggerTime that is not kept per view, so
 * a tap on one view can hold off a tap on another. Both clickListener overloads check it before
 * running the handler, while clickListener1 installs the handler with no check.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.view.View

/**
 * KT中自带点击事件，不足之处，没有防止重复点击功能。
 *  v.setOnClickListener(object :android.view.View.OnClickListener {
 *         override fun onClick(v: View?) {
 *             ......
 *         }
 *     }
 * 本方法，封装点击事件，扩展 防止重复点击功能，使用案例
 ```
 *     textView.clickListener(){
 *             //TODO handle the click event
 *    }
 ```
 */
var View.clickEnable: Boolean
    get() {
        val currentTimeMillis = System.currentTimeMillis()
        val flag = currentTimeMillis - TriggerTime.triggerLastTime >= TriggerTime.DELAY_TIME
        // The timestamp moves on every read, refused ones included, so a steady run of quick taps
        // stays blocked until a gap of DELAY_TIME occurs.
        TriggerTime.triggerLastTime = currentTimeMillis
        return flag
    }
    set(value) {
    }

fun <T : View> T.clickListener(block: (T) -> Unit): View.OnClickListener {
    val listener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (clickEnable) {
                block(view as T)
            }
        }
    }
    // The listener set is also returned, for callers that hand it on (see ExtClickForms.kt).
    setOnClickListener(listener)
    return listener
}

fun <T : View> T.clickListener(onClickListener: View.OnClickListener): View.OnClickListener {
    val function: (T) -> Unit = {
        if (clickEnable) {
            onClickListener.onClick(it)
        }
    }
    val listener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            function(view as T)
        }
    }
    setOnClickListener(listener)
    return listener
}

fun <T : View> T.clickListener1(block: (T) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            block(view as T)
        }
    })
}
