/*
 * Wraps store_info, three money figures kept as strings rather than numbers.
 */
package com.fenvitia.BeanLifeShop.data.bean

class CapitalInfoBean(val store_info: CapitalDataBean) {

    class CapitalDataBean(
        val payment_total: String,
        val bail_payment: String,
        val mark_money: String
    )
}
