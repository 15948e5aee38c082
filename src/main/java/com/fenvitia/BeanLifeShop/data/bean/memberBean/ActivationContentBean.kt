/*
 * Parcelable holder of open_setting as a mutable string, defaulting to "0".
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ActivationContentBean(var open_setting: String = "0") : Parcelable
