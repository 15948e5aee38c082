/*
 * One tracking entry: detail text and its time, both strings.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

data class LogisticsItemBean(
    val context: String,  // 物流详细信息
    val time: String // 时间
)
