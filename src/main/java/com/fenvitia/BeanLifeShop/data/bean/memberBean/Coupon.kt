/*
 * Holds one coupon's fields, with the money values and the discount kept as strings.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * Every field has a default, so a Coupon can be built with no arguments; selected starts false.
 */
data class Coupon(
        var explain: String? = "",
        var id: Int = 0,
        var money: String = "0",
        var name: String = "",
        var pay_money: String = "0",
        var store_id: Int = 0,
        var store_name: String = "",
        var type: Int = 0,
        var use_end_time: Long = 0,
        var use_start_time: Long = 0,
        var selected: Boolean = false,
        var discount: String = "100"
)
