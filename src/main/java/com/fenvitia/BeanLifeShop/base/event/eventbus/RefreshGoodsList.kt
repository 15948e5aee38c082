/*
 * A field-less marker type whose class alone conveys meaning, compared by identity.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

class RefreshGoodsList
