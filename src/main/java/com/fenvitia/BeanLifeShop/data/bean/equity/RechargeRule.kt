/*
 * Holds a price and a stock as strings, the same shape as PayRule.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

data class RechargeRule(
    var price: String,
    var stock: String
)
