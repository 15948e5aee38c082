/*
 * Holds a card name and id, both nullable strings.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelfBindCardInfo(
    var card_name: String?,
    var id: String?
) : Parcelable
