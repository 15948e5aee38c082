/*
 * Carries every coupon field as a read-only String, including numeric-sounding ones such as stock
 * and free_amount, so this class does no parsing or range checks.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class AddNewCouponBean(
    val store_id: String,
    val coupon_type: String,
    val name: String,
    val use_time_type: String,
    val use_time_day: String,
    val stock: String,
    val free_amount: String,
    val application_condition: String,
    val goods_rule: String,
    val goods_data: String,
    val issue_type: String,
    val notice: String,
    val limited_number:String,
    val description:String
)
