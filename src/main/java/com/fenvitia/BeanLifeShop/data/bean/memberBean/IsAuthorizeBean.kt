package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * is_auth is an Int flag; the meaning of each value is not fixed in this class.
 */
data class IsAuthorizeBean(
    @get:JvmName("is_authValue") // callers also write is_auth()
    val is_auth: Int
) {
    fun is_auth(): Int = is_auth
}
