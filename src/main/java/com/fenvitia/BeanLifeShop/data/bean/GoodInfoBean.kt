package com.fenvitia.BeanLifeShop.data.bean

/**
 * 商盟店铺里兑换券商品的详情，商品本身在 list 下。
 */
data class GoodInfoBean(
    var list: GoodsBean
) {
    /**
     * price、goods_price 和 lave_stock 都是数字字符串，调用方直接 BigDecimal(price)、lave_stock.toInt()。
     */
    data class GoodsBean(
        var id: String,
        var store_id: String,
        var goods_name: String,
        var goods_images: List<String>,
        var price: String, // 现价
        var goods_price: String, // 原价
        var lave_stock: String, // 剩余库存
        var use_msg: String // 使用期限说明
    )
}
