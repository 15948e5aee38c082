/*
 * Wraps a single mutable code_source string.
 */
package com.fenvitia.BeanLifeShop.data.bean

/**
 * As a data class, equality compares code_source.
 */
data class CodeSourceBean(
    var code_source: String
)
