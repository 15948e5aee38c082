/*
 * Holds one page of interest cards in data, with fields for the page number, item range, totals
 * and neighbouring-page links.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

data class InterestCardBean(
    var current_page: Int,
    var data: MutableList<InterestCardListBean>,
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
