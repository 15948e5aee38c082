/*
 * Wraps an integer open_setting so it can travel in a Parcel.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ActivationContent(val open_setting: Int) : Parcelable
