/*
 * Wraps one read-only String value; its content is not checked here.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

class InitStock(val data: String)
