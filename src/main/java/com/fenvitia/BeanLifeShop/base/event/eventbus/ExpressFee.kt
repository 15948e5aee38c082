/*
 * Wraps one read-only String in data, with no parsing or validation.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

class ExpressFee(val data: String)
