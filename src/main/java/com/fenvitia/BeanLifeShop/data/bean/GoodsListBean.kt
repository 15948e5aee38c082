/*
 * Holds one page of a paged goods list, with paging counters and links at the top and the page's
 * items as DataBean entries. Every field is a mutable var with a default, so an empty instance can
 * be built and then filled field by field.
 */
package com.fenvitia.BeanLifeShop.data.bean

class GoodsListBean {

    var current_page : Int = 0
    var first_page_url : String? = null
    var from : Int = 0
    var last_page : Int = 0
    var last_page_url : String? = null
    var next_page_url : Any? = null
    var path : String? = null
    var per_page : Int = 0
    var prev_page_url : Any? = null
    var to : Int = 0
    var total : Int = 0
    /**
     * Stays null, not empty, until assigned, so readers must handle null.
     */
    var data : MutableList<DataBean>? = null

    class DataBean {

        var id : Int = 0
        var name : String? = null
        var images : String? = null
        var min_price : String? = null
        var total_stock : String? = null
        var sell_num : Int = 0
        var keep_num : Int = 0
        var created_at : String? = null
        var is_draft : Int = 0
        var shelf_status : Int = 0
        var shop_spu : String? = null
        var spu : String? = null
    }
}
