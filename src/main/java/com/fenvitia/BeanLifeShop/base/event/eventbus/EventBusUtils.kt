package com.fenvitia.BeanLifeShop.base.event.eventbus

import org.greenrobot.eventbus.EventBus

/**
 * Thin wrapper over the default EventBus.
 */
object EventBusUtils {

    /**
     * Registering twice would throw, so an already registered subscriber is left as it is.
     */
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    /**
     * Usually an EventMessage; marker events such as RefreshLibraryGoodsList are posted as they are.
     */
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
