/*
 * A single verification log record naming the operator, user and store, with timestamps and its
 * content list.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EquityVerificationLogItemBean(
    val content: List<Content>,
    val created_at: String,
    val id: String,
    val is_deleted: Int,
    val operator_id: String,
    val operator_name: String,
    val store_id: String,
    val updated_at: String,
    val user_avatar: String,
    val user_id: String,
    val user_mobile: String,
    val user_name: String,
    val verify_type: Int
) : Parcelable
