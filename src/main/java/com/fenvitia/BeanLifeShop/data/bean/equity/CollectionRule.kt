/*
 * Holds the point, total payment amount and total payment count rules together as one value.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

data class CollectionRule(
    var point: Point,
    var total_payment_amount: TotalPaymentAmount,
    var total_payment_count: TotalPaymentCount
)
