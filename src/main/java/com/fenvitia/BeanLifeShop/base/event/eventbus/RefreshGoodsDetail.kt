/*
 * Has no fields, so only its class carries meaning; equality is by identity.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

class RefreshGoodsDetail
