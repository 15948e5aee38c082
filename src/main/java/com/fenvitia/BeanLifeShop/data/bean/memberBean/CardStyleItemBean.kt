/*
 * One card style's image URLs and colour; local_checked defaults to false and can be changed.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

data class CardStyleItemBean(val url: String, val mini_url: String, val color: String, var local_checked: Boolean = false)
