/*
 * Holds one refund record with its order, goods, buyer and shipment details; amounts and times
 * arrive as strings, status and type codes as Ints.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

/**
 * Only refund_id and refund_remaining_time can be reassigned, and refund_remaining_time defaults
 * to empty, so it may be left out when the object is built and set later.
 */
data class RefundInfo(
    val status_name: String,
    var refund_id: String,
    val order_sn: String,
    val order_goods: ArrayList<OrderDetailGoodsBean>,
    val buyer_info: BuyerInfoBean,
    val is_ship: Int,
    val order_create_time: String,
    val pay_time: String,
    val refund_apply_time: String,
    var refund_remaining_time: String = "",
    val refund_cause: String,
    val order_type: Int,
    val refund_amount: String,
    val refund_remark: String,
    val refund_type: Int,
    val refuse_reason: String,
    val service_sn: String,
    val shipment_name: String,
    val shipment_number: String,
    val status: Int,
    val total_price: String,
    val user_real_pay: String
)
