/*
 * Status, a mutable type, and its type bounds, all kept as strings.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

data class ValueOne(
    val status: String,
    var type: String,
    val type_max: String,
    val type_min: String
)
