package com.fenvitia.BeanLifeShop.data.bean.distribute

/**
 * 分销市场商品的分页列表。
 */
data class DistributeShowListBean(
    var current_page: Int,
    var last_page: Int,
    var data: MutableList<DistributeShowData>?
)
