package com.fenvitia.BeanLifeShop.data.bean

/**
 * 门店商品的分页列表，与 GoodsLibraryListBean 同形。
 */
data class GoodsOfflineListBean(
    var current_page: Int,
    var last_page: Int,
    var data: List<OfflineBean>?
)
