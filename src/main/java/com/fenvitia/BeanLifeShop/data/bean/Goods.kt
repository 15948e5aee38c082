/*
 * Immutable data class; equals, hashCode and copy use images, min_price and name.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class Goods(val images: List<String>, val min_price: String, val name: String)
