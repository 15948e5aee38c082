/*
 * Holds a member payment order's amount, ids and pay string, all nullable until filled.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

class AddMemberPayOrderBean {
    var pay_money: String? = null
    var order_id: String? = null
    var order_sn: String? = null
    var paystring: String? = null
}
