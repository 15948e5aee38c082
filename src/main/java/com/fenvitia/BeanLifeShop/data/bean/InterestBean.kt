/*
 * Parcelable data holder pairing ids and a name with a list of interest strings.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class InterestBean(
    var id: Int,
    var interest: List<String>,
    var is_master: Int,
    var name: String,
    var store_id: Int
) : Parcelable {

}
