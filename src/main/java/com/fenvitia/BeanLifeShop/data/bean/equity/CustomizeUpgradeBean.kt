/*
 * Holds one upgrade option that can be parcelled and tells a multi-type list adapter which layout
 * to use. The secondary constructor fills only id, name, type, value, value_array, is_checked and
 * ir_id, so icon, introduction, nickname, service_type, status and using_count stay null.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UpgradeGiftBean

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CustomizeUpgradeBean(
    var icon: String? = null,
    var id: Int,
    var introduction: String? = null,
    var name: String,
    var nickname: String? = null,
    var service_type: Int? = null,
    var status: Int? = null,
    var type: Int,
    var value: String? = null,
    var using_count: Int? = null,
    @get:JvmName("isCheckedValue") // callers also write is_checked()
    var is_checked: Int,
    var value_array: ArrayList<UpgradeGiftBean>?,
    var ir_id: Int,
) : MultiItemEntity,Parcelable {
    /** Built from a saved upgrade item, whose key is this entry's name. */
    constructor(id: Int, key: String, type: Int, value: String?, value_array: ArrayList<UpgradeGiftBean>?, is_checked: Int, ir_id: Int) :
        this(id = id, name = key, type = type, value = value, value_array = value_array, is_checked = is_checked, ir_id = ir_id)

    /**
     * The getter is renamed because both it and this function would otherwise compile to
     * is_checked().
     */
    fun is_checked(): Int = is_checked

    override fun getItemType(): Int {
         return   when (type) {
             // Type 6 shares view type 0 with the fallback layout.
             6 -> 0
            else -> {
                // types above 7 fall back to the default item layout
                when {
                    // Types 0 to 5 and 7 keep their own value, and negative types also pass
                    // through unchanged (-1 gives -1).
                    type <= 7 -> type
                    else -> 0
                }
            }
        }
    }
}
