/*
 * Carries no data; two instances are never equal, since equals is identity.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

class RefreshLibraryGoodsList
