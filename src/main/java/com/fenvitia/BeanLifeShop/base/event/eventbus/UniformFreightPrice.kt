/*
 * Wraps one read-only String; no numeric parsing of the value happens here.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

class UniformFreightPrice(val data: String)
