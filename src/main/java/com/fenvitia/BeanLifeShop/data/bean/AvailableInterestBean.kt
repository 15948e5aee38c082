/*
 * Data class for one available interest entry, with Int total and balance counts.
 */
package com.fenvitia.BeanLifeShop.data.bean

/**
 * used_num is a String, unlike the Int counts, so comparing it needs a conversion.
 */
data class AvailableInterestBean(
                     var balance_num: Int,
                     var card_name: String,
                     var ir_id: Int,
                     var nickname: String,
                     var total_num: Int,
                     var uicr_id: Int,
                     var use_unit: String,
                     var used_num: String,
                     var valid_time: String)
