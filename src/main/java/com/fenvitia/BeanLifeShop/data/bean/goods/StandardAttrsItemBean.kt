/*
 * Holds one option entry of a goods standard (id, name, optional option and standard labels, two
 * local flags) and makes it Parcelable. writeToParcel flattens the fields, the Parcel constructor
 * reads them back, and Android calls CREATOR to rebuild single instances or arrays, so both
 * sequences must match in order and count.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class StandardAttrsItemBean(
        val id: String,
        var name: String,
        var option_name: String? = null,
        var standard_id: String? = null,
        var standard_name: String? = null,
        var localSelect: Boolean = false,
        var localEdit: Boolean = false
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; the !! on id and name throws if a
     * null string comes back.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            1 == source.readInt(),
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(option_name)
        writeString(standard_id)
        writeString(standard_name)
        // Booleans travel as ints, 1 for true and 0 otherwise; the reader treats only 1 as true.
        writeInt((if (localSelect) 1 else 0))
        writeInt((if (localEdit) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StandardAttrsItemBean> = object : Parcelable.Creator<StandardAttrsItemBean> {
            override fun createFromParcel(source: Parcel): StandardAttrsItemBean = StandardAttrsItemBean(source)
            override fun newArray(size: Int): Array<StandardAttrsItemBean?> = arrayOfNulls(size)
        }
    }
}
