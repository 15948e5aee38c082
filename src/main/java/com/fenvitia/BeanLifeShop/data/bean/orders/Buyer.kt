/*
 * Buyer's side of a refund request: apply time, avatar, cause and reason.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

data class Buyer(
    val apply_time: String,
    val avatar: String,
    val refund_cause: String,
    val refund_reason: String
)
