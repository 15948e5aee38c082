/*
 * Holds one store staff member's record, including job id and job name, and can travel between
 * Android components as a Parcelable.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class StoreStaffBean(
        val id: String,
        val staff_name: String,
        val staff_mobile: String,
        val sex: String,
        val job_id: String,
        val birthday: String,
        val id_card: String,
        val remark: String,
        val is_delete: String,
        val store_id: String,
        val created_at: String,
        val updated_at: String,
        val job_name: String
) : Parcelable
