/*
 * Carries one filter group, a name and key with its FiltersBean options, as a Parcelable so it can
 * be passed between Android components.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

import android.os.Parcel
import android.os.Parcelable

/**
* 订单状态集合数据
*/
data class OrderFiltersItemBean (
    var name: String,
    var key: String,
    var data: ArrayList<FiltersBean>
) : Parcelable {
    /**
     * Reads name, key, then the typed list; this order must match writeToParcel, or fields decode
     * into the wrong slots.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.createTypedArrayList(FiltersBean.CREATOR)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(key)
        writeTypedList(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderFiltersItemBean> = object :
            Parcelable.Creator<OrderFiltersItemBean> {
            override fun createFromParcel(source: Parcel): OrderFiltersItemBean =
                OrderFiltersItemBean(
                    source
                )

            // Array slots start null.
            override fun newArray(size: Int): Array<OrderFiltersItemBean?> = arrayOfNulls(size)
        }
    }
}
