package com.fenvitia.BeanLifeShop.data.bean

/**
 * 网店商品的分页列表，与 GoodsLibraryListBean 同形。
 */
data class GoodsOnlineListBean(
    var current_page: Int,
    var last_page: Int,
    var data: List<OnlineBean>?
)
