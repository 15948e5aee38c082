/*
 * Two-level category ids and names; @Parcelize generates the Parcel read and write code.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CategoryNames (
    var level1_id:Int,
    var level1_name:String,
    var level2_id: Int,
    var level2_name:String
) : Parcelable
