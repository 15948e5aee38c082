/*
 * Parcelable pair of a store logo and name, either of which may be null.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class StoreInfo(
    val logo: String?,
    //店铺名称
    val name: String?
) : Parcelable
