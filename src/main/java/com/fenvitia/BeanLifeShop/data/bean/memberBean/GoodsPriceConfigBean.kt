/*
 * Immutable store-linked entry pairing a string key with its ValueOne value.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

data class GoodsPriceConfigBean(
    val id: Int,
    val key: String,
    val store_id: Int,
    val value: ValueOne
)
