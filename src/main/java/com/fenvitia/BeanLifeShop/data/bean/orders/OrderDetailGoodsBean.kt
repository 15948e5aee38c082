package com.fenvitia.BeanLifeShop.data.bean.orders

/**
 * 订单详情商品列表
 */
data class OrderDetailGoodsBean(
    val order_goods_id: String,
    val goods_id: String,
    val goods_name: String,
    val standard_desc: String,
    val default_image: String,
    val total_num: String,
    val goods_price: String,
    val refund_status: Int,
    val refund_type: Int,
    val refund_status_name: String,
    val credit_amount: String,
    val goods_money:String,
    val pd_amount:String,
    val refund_amount:String,
    val status:Int,
    val user_real_pay:String
)
