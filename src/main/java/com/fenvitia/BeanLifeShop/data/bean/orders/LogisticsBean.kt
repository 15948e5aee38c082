/*
 * Tracking response holding a boolean code and its list of entries.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

data class LogisticsBean(
    val code: Boolean,
    val data: List<LogisticsItemBean>
)
