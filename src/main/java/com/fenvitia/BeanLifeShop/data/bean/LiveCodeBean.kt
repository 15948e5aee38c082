/*
 * Wraps one LiveCode string and also exposes it as liveCode.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class LiveCodeBean(
    val LiveCode: String
) {
    /**
     * Both properties would compile to getLiveCode on the JVM, so this getter is renamed to
     * liveCodeValue to avoid the clash.
     */
    @get:JvmName("liveCodeValue") // callers read liveCode
    val liveCode: String get() = LiveCode
}
