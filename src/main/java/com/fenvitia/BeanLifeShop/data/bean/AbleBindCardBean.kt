/*
 * Models one page of paged results: the card entries plus page numbers, page links, item range and
 * total count.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class AbleBindCardBean(
    var current_page: Int,
    var `data`: List<AbleBindCardListBean>,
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
