/*
 * Holds one record's fields as immutable values; @Parcelize generates the Parcel writing and
 * reading, so the record can be passed between Android components.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Content(
        val interest_name: String,
        val ir_id: String,
        val relation_id: String,
        val relation_type: Int,
        val source: String,
        val card_valid_time:String,
        val user_relation_id:String,
        val verification_code:String,//核销码
    	val verify_num:String
) :Parcelable
