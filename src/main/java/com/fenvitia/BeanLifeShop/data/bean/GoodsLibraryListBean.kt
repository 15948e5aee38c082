package com.fenvitia.BeanLifeShop.data.bean

//商品库的 商品列表Bean

data class GoodsLibraryListBean(
    var current_page: Int,
    var data: List<GoodsBean>,
    var first_page_url: String,
    var from: Int,
    var last_page: Int,
    var last_page_url: String,
    var next_page_url: String,
    var path: String,
    var per_page: Int,
    var prev_page_url: Any,
    var to: Int,
    var total: Int
)
