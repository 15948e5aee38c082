/*
 * A marker with no state; any instance is interchangeable apart from identity.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

class RefreshStandardAttrs
