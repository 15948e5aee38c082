/*
 * Holds one order's details: buyer, goods lines, timestamps and money amounts, with amounts and
 * times kept as strings rather than parsed numbers or dates.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

/**
 * Only receipt_time, ship_time and shipment_name may be null. order_goods is a mutable ArrayList,
 * so its contents can change even though the property is a val.
 */
data class OrderInfoBean (
    val status_name: String,
    val buyer_info: BuyerInfoBean,
    val can_refund : Int,
    val had_refund_info: Int,
    val created_at: String,
    val freight: String,
    val order_goods: ArrayList<OrderDetailGoodsBean>,
    val order_sn: String,
    val pay_money: String,
    val pay_time: String,
    val platform_coupon_money: String,
    val receipt_time: String?,
    val refund_amount: String,
    val order_type: Int,
    val ship_time: String?,
    val shipment_name: String?,
    val shipment_number: String,
    val status: Int,
    val store_discount: String,
    val total_price: String,
    val user_real_pay: String
)
