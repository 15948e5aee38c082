/*
 * Selectable filter option with an id and a name, passed between Android components as a
 * Parcelable.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

import android.os.Parcel
import android.os.Parcelable

data class FiltersBean (var id:Int ,var name:String, var select :Boolean = false):Parcelable{
    /**
     * Reads fields in the order writeToParcel writes them. A null name makes the !! throw.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        // The boolean is stored as an int, 1 for selected, and read back by comparing with 1.
        dest.writeInt((if (select) 1 else 0))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FiltersBean> = object : Parcelable.Creator<FiltersBean> {
            override fun createFromParcel(source: Parcel): FiltersBean = FiltersBean(source)
            override fun newArray(size: Int): Array<FiltersBean?> = arrayOfNulls(size)
        }
    }
}
