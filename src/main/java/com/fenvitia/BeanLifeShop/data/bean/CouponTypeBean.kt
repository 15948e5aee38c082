/*
 * Parcelable coupon type made of id, name, desc and a mutable localSelect flag. writeToParcel
 * writes it to a Parcel, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcel
import android.os.Parcelable

class CouponTypeBean(val id:String, val name: String, val desc: String, var localSelect: Boolean = false) : Parcelable  {
    /**
     * This constructor must read fields in the same order writeToParcel writes them (id, name,
     * desc, then localSelect), or values land in the wrong properties.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(desc)
        dest.writeInt((if (localSelect) 1 else 0))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponTypeBean> = object : Parcelable.Creator<CouponTypeBean> {
            override fun createFromParcel(source: Parcel): CouponTypeBean {
                return CouponTypeBean(source)
            }

            override fun newArray(size: Int): Array<CouponTypeBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
