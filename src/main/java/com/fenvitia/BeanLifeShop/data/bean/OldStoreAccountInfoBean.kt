/*
 * Wraps a single OldStoreAccountInfo in a field named info.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class OldStoreAccountInfoBean(var info: OldStoreAccountInfo)
