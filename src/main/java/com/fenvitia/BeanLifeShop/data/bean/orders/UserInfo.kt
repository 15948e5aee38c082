/*
 * Immutable user name and mobile pair, compared and copied by value.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

data class UserInfo(
    val user_mobile: String,
    val user_name: String
)
