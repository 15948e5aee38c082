/*
 * Holds one configuration entry: its id, store, key and a ConfigValueBean value.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * All four properties are non-null vals with no defaults.
 */
data class DiscountRebateConfigBean(
        val id: String,
        val store_id: String,
        val key: String,
        val value: ConfigValueBean
)
