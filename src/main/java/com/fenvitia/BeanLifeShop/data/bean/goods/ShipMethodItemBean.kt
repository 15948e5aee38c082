/*
 * Holds a shipping method's id, name and a checked flag, and lets it be written to and rebuilt
 * from an Android Parcel.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class ShipMethodItemBean(
    var id: String,
    var name: String,
    var checkLocal: Boolean
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, and a null id or name makes
     * the !! read throw.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        // checkLocal is stored as 1 or 0, and only 1 reads back as true.
        writeInt((if (checkLocal) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShipMethodItemBean> = object : Parcelable.Creator<ShipMethodItemBean> {
            override fun createFromParcel(source: Parcel): ShipMethodItemBean = ShipMethodItemBean(source)
            override fun newArray(size: Int): Array<ShipMethodItemBean?> = arrayOfNulls(size)
        }
    }
}
