/*
 * Holds one SKU of a goods item, with price, weight and stock kept as strings and a nullable list
 * of the specification values that define it.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class PostOnlineSkuBean(
    var id: String,
    var sku_id: String,
    var goods_id: String,
    var standard_desc: String,
    var price: String,
    var weight: String,
    var stock: String,
    //优惠券id
    var coupon_id: String,
    //分销商品的sku id
    var distribute_goods_sku_id: String,
    var standards: ArrayList<PostOnlineSkuStandardBean>?
)
