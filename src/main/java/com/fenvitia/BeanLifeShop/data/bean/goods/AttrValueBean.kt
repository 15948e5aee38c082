/*
 * An attribute value parcelled by hand: writeToParcel writes id, name, then localSelect as 1 or 0,
 * and the Parcel constructor reads them back in that order.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

/**
 * 属性的一个可选值；localSelect 是本页的勾选状态，随 AttrsLocalBean 一起打包传递。
 */
data class AttrValueBean(
    val id: String,
    val name: String,
    var localSelect: Boolean = false
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        1 == source.readInt()
    )

    /**
     * Parcel fields are read by position, not by name, so this order must match the Parcel
     * constructor exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeInt(if (localSelect) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttrValueBean> = object : Parcelable.Creator<AttrValueBean> {
            override fun createFromParcel(source: Parcel): AttrValueBean = AttrValueBean(source)
            override fun newArray(size: Int): Array<AttrValueBean?> = arrayOfNulls(size)
        }
    }
}
