/*
 * Parcelable list entry for one interest item; getItemType turns its type code into the adapter's
 * view type.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CustomInterestBean
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code from the primary constructor's properties only, so a field kept
 * outside them would be lost when parceled.
 */
@Parcelize
data class CustomizeInterestBean(
    var icon: String? = null,
    var id: Int,
    var introduction: String? = null,
    var name: String,
    var nickname: String? = null,
    var service_type: Int? = null,
    var status: Int? = null,
    var type: Int,
    var value: String?,
    var value_array: CustomInterestBean?,
    var using_count: Int? = null,
    @get:JvmName("isCheckedValue") // callers also write is_checked()
    var is_checked: Int,
    var ir_id:Int
) : MultiItemEntity, Parcelable {
    /** Built from a saved interest item, whose key is this entry's name. */
    constructor(id: Int, key: String, type: Int, value: String?, value_array: CustomInterestBean?, is_checked: Int, ir_id: Int) :
        this(id = id, name = key, type = type, value = value, value_array = value_array, is_checked = is_checked, ir_id = ir_id)

    /**
     * The JvmName on the property getter keeps its JVM name from clashing with this method's.
     */
    fun is_checked(): Int = is_checked


    /**
     * Type 6 and any type above 7 fall back to view type 0; type 7 stays 7, type 9 gives 0.
     */
    override fun getItemType(): Int {
        return if (type == 6) 0 else if (type > 7) 0 else type
    }

}
