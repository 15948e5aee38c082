/*
 * Pairs an Any-typed price, needing a runtime type check, with an Int stock.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class RechargeRule(
    var price: Any,
    var stock: Int
)
