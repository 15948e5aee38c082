/*
 * Carries an attribute's id, name and optional list of AttrValueBean entries across Android
 * Parcels; the secondary constructor reads the fields in the same order that writeToParcel writes
 * them, and CREATOR exposes that constructor to the framework.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class AttrsLocalBean(
    val id: String,
    val name: String,
    var values: ArrayList<AttrValueBean>?
) : Parcelable {
    /**
     * Reads must follow the write order id, name, values; a null values list written by
     * writeTypedList comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(AttrValueBean.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeTypedList(values)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttrsLocalBean> = object : Parcelable.Creator<AttrsLocalBean> {
            override fun createFromParcel(parcel: Parcel): AttrsLocalBean {
                return AttrsLocalBean(parcel)
            }

            override fun newArray(size: Int): Array<AttrsLocalBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
