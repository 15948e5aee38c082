/*
 * Holds one mutable description string; @Parcelize generates its writeToParcel and CREATOR.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Description(var description: String) : Parcelable
