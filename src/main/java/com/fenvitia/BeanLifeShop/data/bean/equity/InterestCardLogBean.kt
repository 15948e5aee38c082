/*
 * Holds one page of card log entries along with pagination values: page numbers, an item range, a
 * total and neighbouring page URLs.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

data class InterestCardLogBean(
    var current_page: Int,
    var data: List<InterestCardLogListBean>,
    var first_page_url: String,
    var from: Int,
    var last_page: Int,
    var last_page_url: String,
    var next_page_url: String,
    var path: String,
    var per_page: String,
    var prev_page_url: Any,
    var to: Int,
    var total: Int
)
