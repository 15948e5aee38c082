package com.fenvitia.BeanLifeShop.data.bean.goods

/**
 * 分销商品的一个出售规格：规格名 type 和它的规格值列表。
 */
data class DistributionSaleAttrsBean(
    val type: String,
    val value: List<String>?
)
