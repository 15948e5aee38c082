package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * is_auth is an Int flag; the meaning of each value is not fixed in this class.
 */
data class IsAuthorizeBean(
    val is_auth: Int
)
