/*
 * Non-Parcelable data holder for one store list row.
 */
package com.fenvitia.BeanLifeShop.data.bean

/**
 * localData defaults to true when omitted.
 */
data class InviteStoreListItemBean(
    val can_invite: Int,
    val store_id: String,
    val id: String,
    val logo: String,
    val name: String,
    val address_detail: String,
    var localData: Boolean = true,
    var status: Int
)
