package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * 轮询订单支付状态的返回：pay_status 10 待支付，20 已支付。
 */
data class OrderPayStatusBean(
    var pay_status: Int,
    var order_sn: String
)
