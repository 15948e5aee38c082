package com.fenvitia.BeanLifeShop.base.event.listener

import android.os.Message

/**
 * Receives the app's UI events (see FenviTiaApp.eventController) on the main thread; msg.what is
 * the code the listener registered for.
 */
interface UIEventListener {
    fun handleUIEvent(msg: Message?)
}
