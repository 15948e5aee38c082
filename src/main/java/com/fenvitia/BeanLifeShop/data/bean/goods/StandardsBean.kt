/*
 * Lets a specification with an id, a name and a list of OptionsBean entries pass through an
 * Android Parcel, and be rebuilt by CREATOR through the Parcel constructor.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class StandardsBean(
    val id: String,
    val name: String,
    val options: ArrayList<OptionsBean>
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them (id, name, options), so
     * changing either order breaks decoding.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.createTypedArrayList(OptionsBean.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeTypedList(options)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StandardsBean> = object : Parcelable.Creator<StandardsBean> {
            override fun createFromParcel(source: Parcel): StandardsBean = StandardsBean(source)
            override fun newArray(size: Int): Array<StandardsBean?> = arrayOfNulls(size)
        }
    }
}
