/*
 * Parcelable member with id, name and discount, passed between Android components.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Member(
    var discount: Double,
    var id: Int,
    var name: String
) : Parcelable
