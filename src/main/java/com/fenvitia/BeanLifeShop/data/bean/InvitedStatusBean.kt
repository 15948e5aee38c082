/*
 * Carries a single status value, kept as a String.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class InvitedStatusBean(
    var status: String
)
