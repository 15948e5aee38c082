/*
 * Pairs a price with a stock, both held as mutable strings.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

data class PayRule(
    var price: String,
    var stock: String
)
