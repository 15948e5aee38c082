/*
 * Has no properties; only the type itself distinguishes it from other objects.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

class RefreshOrderList
