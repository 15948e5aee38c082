package com.fenvitia.BeanLifeShop.data.bean.goods

/**
 * 可选的商品属性。localSelect 是本页点中的那一项，preSelect 表示商品已带有该属性。
 */
data class AttrBean(
    val id: String,
    val name: String,
    var localSelect: Boolean = false,
    var preSelect: Boolean = false
)
