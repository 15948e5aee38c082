/*
 * Wraps a set of payment totals, all kept as strings, under a single funds_info field.
 */
package com.fenvitia.BeanLifeShop.data.bean

class PaymentInfoBean(
    val funds_info: PaymentDataBean
) {
    class PaymentDataBean(
        val payment_total: String,
        val available_payment: String,
        val withdraw_payment: String,
        val arrears_payment: String,
        val new_available_payment: String,
        val new_payment_total: String
    )
}
