/*
 * One stored config entry: id, key, store id and a nested Value.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

data class WipeConfigBean(
    val id: Int,
    val key: String,
    val store_id: Int,
    val value: Value
)
