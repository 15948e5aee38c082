/*
 * Holds three read-only strings; as a plain class, instances compare by identity.
 */
package com.fenvitia.BeanLifeShop.data.bean

class AddCouponResBean(
    val id: String,
    val original_qrcode_url: String,
    val store_name: String
)
