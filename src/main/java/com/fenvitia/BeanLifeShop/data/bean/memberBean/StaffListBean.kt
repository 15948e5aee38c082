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
) {
    /**
     * The form the guide list builds its job header rows with (named arguments): username and
     * phone fill staff_name and staff_mobile, id doubles as job_id, and avatar is not kept.
     * avatar comes last so the JVM signature differs from the primary constructor's.
     */
    constructor(job_name: String, id: String, username: String, phone: String, select: Boolean, last: Boolean, avatar: String)
            : this(job_name, id, id, username, phone, select, last)
}
