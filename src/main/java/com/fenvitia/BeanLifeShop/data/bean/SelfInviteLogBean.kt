/*
 * Parcelable record of one store inviting another, with every field, statuses included, held as a
 * non-null string.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelfInviteLogBean(
    var id: String,
    var store_id: String,
    var be_invited_store_id: String,
    var united_card_id: String,
    var relation_id: String,
    var status: String,
    var relation_status: String
): Parcelable
