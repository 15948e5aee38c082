/*
 * Wraps one read-only String, kept as text without parsing or validation.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

class SalePrice(val data: String)
