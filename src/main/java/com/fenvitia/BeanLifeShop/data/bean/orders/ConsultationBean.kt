/*
 * Groups one refund consultation: buyer request, refund result and seller side.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

data class ConsultationBean(
    val buyer: Buyer,
    val refund_result: RefundResult,
    val seller: Seller
)
