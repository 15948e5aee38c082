/*
 * Holds one store job record; isSelect is its only mutable field.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * isSelect is a constructor property, so toggling it changes equals and hashCode.
 */
data class StoreJobBean(
        val id: String,
        val store_id: String,
        val job_name: String,
        val is_boss: Int,
        val letter: String,
        val sort: String,
        var isSelect: Boolean = false,
        val created_at: String,
        val updated_at: String
)
