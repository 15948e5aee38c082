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
): Parcelable {
    /**
     * The form the privileges screen builds: its label (nickname) is the key and its show_unit the
     * unit. The parameters come in another order than above only to give this constructor its own
     * JVM signature; callers name every argument.
     */
    constructor(ir_id: Int, type: Int, id: String? = null, nickname: String? = null, value: String? = null,
                value_array: CustomInterestBean? = null, checked: Int? = null, show_unit: String? = null) :
        this(type = type, id = id, key = nickname, value = value, value_array = value_array,
            checked = checked, unit = show_unit, ir_id = ir_id)
}
