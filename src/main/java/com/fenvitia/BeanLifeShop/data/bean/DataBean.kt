/*
 * Response bean whose is_pay_bail property getter is renamed on the JVM, so a separate
 * is_pay_bail() function can return the same value.
 */
package com.fenvitia.BeanLifeShop.data.bean

class DataBean(@get:JvmName("is_pay_bailValue") val is_pay_bail: Int, val order_sn: String, val value: String
               , val msg_count: Int, val user_agreement_detail: String) {
    fun is_pay_bail(): Int = is_pay_bail // callers also write is_pay_bail()
}
