package com.fenvitia.BeanLifeShop.data.bean.goods

/**
 * 规格的一个选项。
 */
data class Option(
    var id: Int,
    var name: String
)
