/*
 * Models one page of member bill records: page counters and links, plus the rows as DataBean
 * entries in data.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * Description: 买单流水
 */class MemberBillListBean {

    var current_page = 0
    var first_page_url: String? = null
    var from = 0
    var last_page = 0
    var last_page_url: String? = null
    var next_page_url: Any? = null
    var path: String? = null
    var per_page = 0
    var prev_page_url: Any? = null
    var to = 0
    var total = 0
     var data: MutableList<DataBean>?=null
    class DataBean {

        var id = 0
        var order_type = 0
        var money: String? = null
        var balance_money: String? = null
        @get:JvmName("is_plusValue") // callers also write is_plus()
        var is_plus = 0
        /**
         * Mirrors the is_plus property; its getter is renamed for the JVM so this method's
         * signature doesn't clash with it.
         */
        fun is_plus(): Int = is_plus
        var title: String? = null
        var created_at: Long = 0
    }
}
