package com.fenvitia.BeanLifeShop.data.bean.distribute

/**
 * 分销市场的分类，一个分类一个标签页，id 作为该页的 type 参数。
 */
data class DistributeCategoryBean(
    var id: String,
    var name: String
)
