/*
 * Carries a store's id, name, logo, star text and background image across Android Parcels as five
 * strings; writeToParcel and the Parcel constructor must keep the same field order, and CREATOR
 * hands that constructor to the framework.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class DetailStoreInfoBean(
    val id: String,
    val name: String,
    val logo: String,
    var star:String,
    val background_image:String
) : Parcelable {
    /**
     * Each readString()!! throws if a null string was written; all five fields are non-null
     * Strings, so a parcel from writeToParcel reads back whole.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(star)
        parcel.writeString(background_image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailStoreInfoBean> = object : Parcelable.Creator<DetailStoreInfoBean> {
            override fun createFromParcel(parcel: Parcel): DetailStoreInfoBean {
                return DetailStoreInfoBean(parcel)
            }

            override fun newArray(size: Int): Array<DetailStoreInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
