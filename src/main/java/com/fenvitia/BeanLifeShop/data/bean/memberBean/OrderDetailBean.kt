/*
 * Mutable wrapper around one order's store, member, payment and contact fields.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

class OrderDetailBean {

    /**
     * Stays null until set, so callers must check it before reading fields.
     */
    var order_info: OrderInfoBean? = null

    class OrderInfoBean {

        var store_id: Int = 0
        var id: Int = 0
        var status: Int = 0
        var pay_type: Int = 0
        var member_id: Int = 0
        var store_name: String? = null
        var pay_money: String? = null
        var order_sn: String? = null
        var mobile: String? = null
        var remark: String? = null
    }

}
