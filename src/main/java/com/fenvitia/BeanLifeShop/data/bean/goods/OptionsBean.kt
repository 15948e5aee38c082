/*
 * Carries an option's id and name across an Android Parcel: writeToParcel writes both strings, and
 * CREATOR rebuilds the bean through the Parcel constructor.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class OptionsBean(
    val id: String,
    val option_name: String
) : Parcelable {
    /**
     * Reads follow writeToParcel's order, id then option_name; a null string throws here.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(option_name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionsBean> = object : Parcelable.Creator<OptionsBean> {
            override fun createFromParcel(source: Parcel): OptionsBean = OptionsBean(source)
            override fun newArray(size: Int): Array<OptionsBean?> = arrayOfNulls(size)
        }
    }
}
