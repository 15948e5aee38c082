/*
 * Holds a refund status code with an active time and avatar string.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

data class RefundResult(
        val active_time: String,
        val avatar: String,
        val status: Int
)
