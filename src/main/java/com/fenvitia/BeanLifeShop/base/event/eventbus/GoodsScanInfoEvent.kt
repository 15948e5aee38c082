/*
 * Holds a mutable Int type and String code; defaults allow no-argument construction.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

class GoodsScanInfoEvent(var type: Int = 0, var code: String = "")
