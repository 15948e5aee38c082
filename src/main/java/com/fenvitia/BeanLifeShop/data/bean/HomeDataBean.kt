package com.fenvitia.BeanLifeShop.data.bean

/**
 * 首页数据bean
 */
class HomeDataBean(
    val transaction_detail: TransactionBean,
    val order_detail: OrderManagerBean,
    val goods_detail: GoodsManagerBean
) {

    //交易详情
    class TransactionBean(
        val turnover: String,
        val clinch_order: Int,
        val member_count: Int
    )

    //订单管理
    class OrderManagerBean(
        val wait_pay: Int,
        val wait_refund: Int,
        val exchange_goods: Int,
        val appointment_count: Int,
        val wait_distribute: Int,
        val wait_receive: Int
    )

    //商品管理
    class GoodsManagerBean(
        val on_sale: Int,
        val not_sale: Int,
        val is_draft: Int
    )

}
