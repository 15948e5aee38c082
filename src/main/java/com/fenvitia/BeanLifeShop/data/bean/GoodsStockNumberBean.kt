/*
 * Holds one page of goods stock records: paging counters and page links wrap a list of items, each
 * with its current stock, a new stock value and an operation string.
 */
package com.fenvitia.BeanLifeShop.data.bean

/**
 * 商品库存数量bean
 */
class GoodsStockNumberBean {
    var current_page: Int = 0
    var data: MutableList<DataBean>? = null
    var first_page_url: String? = null
    var from: Int = 0
    var last_page: Int = 0
    var last_page_url: String? = null
    var next_page_url: String? = null
    var path: String? = null
    var per_page: String? = null
    var prev_page_url: Any? = null
    var to: Int = 0
    var total: Int = 0

    class DataBean {
        var attribute: List<String>? = null
        var id: Int = 0
        var name: String? = null
        var newStock: Int = 0
        var stock: Int = 0
        /**
         * Every new item starts with "increase" here, while the other item fields start at null or
         * zero.
         */
        var operate: String = "increase"
    }
}
