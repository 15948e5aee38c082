/*
 * Parcelable user profile; all four fields are non-null, including avatar and mobile.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserInfo(
    var avatar: String,
    var id: Int,
    var mobile: String,
    var name: String
) : Parcelable
