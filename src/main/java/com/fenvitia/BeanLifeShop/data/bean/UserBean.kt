/*
 * Persists user id, name and token through Realm and also passes them through a Parcel, using
 * hand-written read and write code.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

/**
 * Realm requires the open class and the no-argument constructor.
 */
open class UserBean() : RealmObject(), Parcelable {

    open var userid : String? = ""
    open var username : String? = ""
    open var token : String? = ""

    /**
     * Must read the fields in the same order writeToParcel writes them, or the values land in the
     * wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        userid = parcel.readString()
        username = parcel.readString()
        token = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userid)
        parcel.writeString(username)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserBean> {
        override fun createFromParcel(parcel: Parcel): UserBean {
            return UserBean(parcel)
        }

        override fun newArray(size: Int): Array<UserBean?> {
            return arrayOfNulls(size)
        }
    }

}
