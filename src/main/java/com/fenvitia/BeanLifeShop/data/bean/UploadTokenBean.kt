/*
 * Carries an upload token together with its expiry, kept as a plain Int.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class UploadTokenBean(
    var expires_time: Int,
    var token: String
)
