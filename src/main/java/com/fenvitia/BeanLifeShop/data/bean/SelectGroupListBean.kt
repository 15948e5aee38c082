/*
 * Holds one page of SelectGroupBean records with paging fields: current and last page, page size,
 * item range and overall total.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class SelectGroupListBean(
    var current_page: Int,
    var data: List<SelectGroupBean>,
    var first_page_url: String,
    var from: Int,
    var last_page: Int,
    var last_page_url: String,
    var next_page_url: Any,
    var path: String,
    var per_page: Int,
    var prev_page_url: Any,
    var to: Int,
    var total: Int
)
