/*
 * A sku's chosen specification value, together with its parent value, parcelled by hand so that
 * OnlineGoodsSku can carry a list of them. Seven strings are written and read in one fixed order;
 * because of !!, a null read back fails at once.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

/**
 * sku 上的一个规格：规格 id、名称与所选规格值，以及父规格值（没有时为 "0" 和 ""）。
 */
data class SkuStandardBean(
    var id: String,
    var name: String,
    var option_desc: String,
    var option_id: String,
    var option_name: String,
    var parent_option_id: String,
    var parent_option_name: String
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    /**
     * Adding or reordering a field means changing this list and the Parcel constructor together; a
     * mismatch puts values into the wrong fields without any error.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(option_desc)
        writeString(option_id)
        writeString(option_name)
        writeString(parent_option_id)
        writeString(parent_option_name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkuStandardBean> = object : Parcelable.Creator<SkuStandardBean> {
            override fun createFromParcel(source: Parcel): SkuStandardBean = SkuStandardBean(source)
            override fun newArray(size: Int): Array<SkuStandardBean?> = arrayOfNulls(size)
        }
    }
}
