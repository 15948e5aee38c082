/*
 * Data holder of ids, counts and text fields, made Parcelable so instances fit in a Bundle.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * select_num defaults to 0 when omitted.
 */
@Parcelize
data class Interest(
    var balance_num: Int,
    var card_name: String,
    var ir_id: Int,
    var nickname: String,
    var total_num: Int,
    var uicr_id: Int,
    var sucr_id: Int,
    var user_relation_id: Int,
    var use_unit: String,
    var used_num: String,
    var valid_time: String,
    var is_checked: Int,
    var select_num: Int = 0
) : Parcelable {

}
