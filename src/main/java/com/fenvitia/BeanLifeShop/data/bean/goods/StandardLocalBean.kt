/*
 * Groups one goods standard with its list of StandardAttrsItemBean options and makes the whole
 * structure Parcelable. The five scalar fields are written first and the options list last, and
 * the Parcel constructor reads them back in that same order.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class StandardLocalBean(
        val id: String,
        val name: String,
        val type: Int,
        val use_style: Int,
        val use_type: Int,
        var options: ArrayList<StandardAttrsItemBean>?
) : Parcelable {
    /**
     * The last argument always fills a fresh ArrayList, so options on a rebuilt bean is never null
     * even though the property allows null; the class loader lets the Parcel find
     * StandardAttrsItemBean.CREATOR for each element.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            ArrayList<StandardAttrsItemBean>().apply { source.readList(this, StandardAttrsItemBean::class.java.classLoader) }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeInt(type)
        writeInt(use_style)
        writeInt(use_type)
        // Must stay after the scalars to match the read order, since the list is read last.
        writeList(options)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StandardLocalBean> = object : Parcelable.Creator<StandardLocalBean> {
            override fun createFromParcel(source: Parcel): StandardLocalBean = StandardLocalBean(source)
            override fun newArray(size: Int): Array<StandardLocalBean?> = arrayOfNulls(size)
        }
    }
}
