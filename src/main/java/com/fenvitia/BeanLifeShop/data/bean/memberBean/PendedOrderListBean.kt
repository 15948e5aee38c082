/*
 * Plain mutable holder for one page of a paged list: page counters and URLs, plus a nullable list
 * of records, each of which may hold a nested member with an id and a name.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

class PendedOrderListBean {

    var current_page = 0

    var data: List<DataBean>? = null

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

    class DataBean {

        var created_at = 0

        var id = 0

        var member_id = 0

        var order_sn: String? = null

        var order_type = 0

        var store_member: StoreMemberBean? = null

        class StoreMemberBean {
            var id = 0

            /**
             * Unlike the other text fields, name starts as an empty string rather than null.
             */
            var name: String = ""
        }
    }
}
