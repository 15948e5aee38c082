/*
 * Immutable seller record; as a data class, it compares by value.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

data class Seller(
    val active_time: String,
    val avatar: String,
    val remark: String,
    val status: Int
)
