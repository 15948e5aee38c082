package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from these constructor properties, so type and ir_id are
 * always required while all other fields default to null.
 */
@Parcelize
data class IntereatItemBean(
   var type: Int,
   var id: String ?= null,
   var key: String?= null,
   var value: String ?= null,
   var value_array : CustomInterestBean ?= null,
   var checked :Int ?= null,
   var unit:String ?= null,
   var ir_id:Int
): Parcelable
