/*
 * Immutable per-store record of money, score and a text rate, with the default flag kept as an
 * Int.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

data class InteGralConfigBean(
    val created_at: Int,
    val id: Int,
    val is_default: Int,
    val money: Int,
    val rate: String,
    val score: Int,
    val store_id: Int,
    val updated_at: Int
)
