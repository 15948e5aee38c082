/*
 * Describes one store by name, logo, address and location names; only status is var, so it alone
 * can change.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class SearchStoreBean(
    val address_info: String,
    val area_name: String,
    val can_invite: Int,
    val city_name: String,
    val id: String,
    val logo: String,
    val name: String,
    val province_name: String,
    val region_name: String,
    var status: Int
)
