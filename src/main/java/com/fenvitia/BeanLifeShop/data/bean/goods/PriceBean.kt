/*
 * Carries a price range as two strings; only min_price can be reassigned after construction.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class PriceBean(var min_price: String, val max_price: String)
