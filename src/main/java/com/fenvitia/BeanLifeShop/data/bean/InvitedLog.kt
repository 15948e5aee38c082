/*
 * Holds one store entry with its address parts, logo, store id and sn, and three integer status
 * codes, including is_expired.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class InvitedLog(
        var address_info: String,
        var area_name: String,
        var city_name: String,
        var id: String,
        var logo: String,
        var name: String,
        var province_name: String,
        var region_name: String,
        var relation_status: Int,
        var status: Int,
        var store_id: String,
        var store_sn: String,
        var is_expired:Int
) : Parcelable
