package com.fenvitia.BeanLifeShop.base.event.eventbus

/**
 * Event posted through EventBusUtils: a code that tells subscribers what happened, and its data.
 * Callers read both event.code / event.data and event.getCode() / event.getData(), and build it
 * with named arguments, so the fields are @JvmField (no generated getters) next to explicit getter
 * functions.
 */
class EventMessage<T>(@JvmField val code: Int, @JvmField val data: T) {

    fun getCode(): Int = code

    fun getData(): T = data

    override fun toString(): String = "EventMessage(code=$code, data=$data)"
}
