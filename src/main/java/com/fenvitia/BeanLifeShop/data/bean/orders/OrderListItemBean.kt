/*
 * Holds one order's data for a list entry: amounts as strings, integer type and status codes, and
 * its goods.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

/**
 * Only selectLocal can be reassigned, yet equals and hashCode include it, so changing it changes
 * equality.
 */
data class OrderListItemBean (
    var selectLocal: Boolean,
    val id:String,
    val refund_type:String,
    val order_sn:String,
    val money:String,
    val user_pay_money:String,
    val cut_money:String,
    val order_type_name:String,
    val order_status_name:String,
    val type_name:String,
    val es_type:Int,
    val order_type:Int,
    val es_order_type:Int,
    val es_status:Int,
    val order_goods: ArrayList<OrderGoodsBean>
)
