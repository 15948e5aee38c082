package com.fenvitia.BeanLifeShop.data.bean.goods

/**
 * 分销商品的一个 sku；两个规格时 name 为 "规格一值,规格二值"。
 */
data class DistributionSkuDataBean(
    val name: String?,
    val stock: Long,
    val price: String,
    val default_image: String
)
