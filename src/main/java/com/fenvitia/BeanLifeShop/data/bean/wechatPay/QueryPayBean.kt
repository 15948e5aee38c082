/*
 * Holds a payment query result as eleven strings and implements Parcelable so that Android can
 * pass it in a Bundle or Intent. writeToParcel writes the fields in declaration order, and the
 * Parcel constructor reads them back in that same order. The two sequences must stay aligned.
 */
package com.fenvitia.BeanLifeShop.data.bean.wechatPay

import android.os.Parcel
import android.os.Parcelable

class QueryPayBean (
    val chain_name: String,
    val order_id: String,
    val credit_amount: String,
    val pd_amount: String,
    val commis_credit: String,
    val order_amount: String,
    val order_state: String,
    val pdr_payment_state: String,
    val order_sn: String,
    val payment_code: String,
    val amount: String
): Parcelable{


    /**
     * Each !! throws if a slot reads back null. A new field needs a read here at the same position
     * as its write below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chain_name)
        parcel.writeString(order_id)
        parcel.writeString(credit_amount)
        parcel.writeString(pd_amount)
        parcel.writeString(commis_credit)
        parcel.writeString(order_amount)
        parcel.writeString(order_state)
        parcel.writeString(pdr_payment_state)
        parcel.writeString(order_sn)
        parcel.writeString(payment_code)
        parcel.writeString(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild instances. newArray returns an all-null array for the
     * framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<QueryPayBean> {
        override fun createFromParcel(parcel: Parcel): QueryPayBean {
            return QueryPayBean(parcel)
        }

        override fun newArray(size: Int): Array<QueryPayBean?> {
            return arrayOfNulls(size)
        }
    }


}
