/*
 * Parcelable validity record holding three Long time values and an Int valid_type.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ValidContent(
    var begin_at: Long,
    var end_at: Long,
    var valid_time: Long,
    var valid_type: Int
) : Parcelable
