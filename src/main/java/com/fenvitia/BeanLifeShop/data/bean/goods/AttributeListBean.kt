package com.fenvitia.BeanLifeShop.data.bean.goods

/**
 * 分销商品参数的一行：参数名 type 和参数值 value。
 */
data class AttributeListBean(
    val type: String,
    val value: String
)
