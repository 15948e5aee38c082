/*
 * Describes one goods standard with integer settings (is_addable, type, use_style, use_type) plus
 * two local selection flags, and makes it Parcelable. Android writes it through writeToParcel and
 * rebuilds it through CREATOR. Strings and ints are interleaved, so the Parcel constructor must
 * mirror writeToParcel field by field.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class StandardItemBean(
        val id: String,
        val is_addable: Int,
        val name: String,
        val type: Int,
        val use_style: Int,
        val use_type: Int,
        var localSelect: Boolean,
        var preSelect: Boolean
) : Parcelable {
    /**
     * Parcel stores values by position, not by name, so swapping any readString/readInt pair here
     * would misread every later field.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            1 == source.readInt(),
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeInt(is_addable)
        writeString(name)
        writeInt(type)
        writeInt(use_style)
        writeInt(use_type)
        // localSelect and preSelect are written as 1 or 0; on reading, any int other than 1 gives
        // false.
        writeInt((if (localSelect) 1 else 0))
        writeInt((if (preSelect) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StandardItemBean> = object : Parcelable.Creator<StandardItemBean> {
            override fun createFromParcel(source: Parcel): StandardItemBean = StandardItemBean(source)
            override fun newArray(size: Int): Array<StandardItemBean?> = arrayOfNulls(size)
        }
    }
}
