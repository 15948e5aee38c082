/*
 * Holds a price and a stock count as a mutable, parcelable data class.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayRule(
    var price: Double,
    var stock: Int
):Parcelable
