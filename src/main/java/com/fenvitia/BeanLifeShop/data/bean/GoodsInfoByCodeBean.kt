package com.fenvitia.BeanLifeShop.data.bean

/**
 * name,
 * standard,
 * price ±,
 * image
 */
data class GoodsInfoByCodeBean(
    var image: String,
    var name: String,
    var price: String,
    var standard: String
)
