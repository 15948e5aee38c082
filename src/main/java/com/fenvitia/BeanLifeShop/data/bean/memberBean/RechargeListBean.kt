/*
 * Holds one page of a paginated recharge record list, with paging metadata on the outer class and
 * one DataBean per record.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

class RechargeListBean {

    var current_page: Int = 0
    var data: List<DataBean>? = null
    var first_page_url: String? = null
    var from: Int = 0
    var last_page: Int = 0
    var last_page_url: String? = null
    var next_page_url: Any? = null
    var path: String? = null
    var per_page: Int = 0
    /**
     * Both page URL fields are typed Any?, so callers must check or cast them before use.
     */
    var prev_page_url: Any? = null
    var to: Int = 0
    var total: Int = 0
    var total_recharge_num:Int=0

    class DataBean {
        var id: Int = 0
        var money: String? = null
        var balance_money: String? = null
        var order_id: Int = 0
        var operate_id: Int = 0
        var operate_name: String? = null
        var created_at: Int = 0
        var pay_type_name: String? = null
        var title: String? = null
    }
}
