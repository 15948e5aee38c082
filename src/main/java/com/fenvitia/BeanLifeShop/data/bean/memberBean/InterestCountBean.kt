package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * Carries using, invalid and expired counts, each typed as non-null String.
 */
data class InterestCountBean(
    val using_count: String,
    val invalid_count: String,
    val expired_count: String
)
