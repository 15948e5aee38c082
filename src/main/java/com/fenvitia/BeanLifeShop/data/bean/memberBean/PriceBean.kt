package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * 搜索项目的价格区间
 */
data class PriceBean(
    var min_price: String,
    val max_price: String
)
