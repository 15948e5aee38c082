package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * Select and last are mutable view-state flags kept alongside the fixed staff fields.
 */
data class StaffListBean(
    val job_name: String,
    val job_id: String,
    val id: String,
    val staff_name: String,
    val staff_mobile: String,
    var select: Boolean,
    var last: Boolean
)
