/*
 * Holds one member's profile: identity, contact and card details, money amounts kept as strings,
 * and integer flags such as is_invalid and is_delete. Every field starts at zero or null, and
 * mobile, a val, cannot be reassigned from Kotlin.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * Description: 会员信息
 */class MemberDetailInfoBean {

    var id = 0
    var name: String? = null
    val mobile: String? = null
    var sex = 0
    var avatar: String? = null
    var available_fee: String? = null
    var freeze_fee: String? = null
    var available_money: String? = null
    var freeze_money: String? = null
    var consumption = 0
    var card_number: String? = null
    var recharge_num: String? = null
    var coupon_num = 0
    var discount = 0
    var is_invalid = 0
    var invalid_remark: String? = null
    var plat_recharge: String? = null
    var show_mobile: String? = null
    var store_id = 0
    var is_delete = 0
}
