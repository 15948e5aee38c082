/*
 * Carries a minimum and a maximum selling price, both kept as strings.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class SellerPriceIntervalBean(
    val min_sell_price: String,
    val max_sell_price: String
)
