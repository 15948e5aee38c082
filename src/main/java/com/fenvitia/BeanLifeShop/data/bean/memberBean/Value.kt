/*
 * Immutable status and type strings; data class equality compares both.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

data class Value(
    val status: String,
    val type: String
)
