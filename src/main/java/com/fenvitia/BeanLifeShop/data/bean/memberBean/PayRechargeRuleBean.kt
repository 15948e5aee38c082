/*
 * Price and stock pair made Parcelable by @Parcelize, both fields nullable.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayRechargeRuleBean (
        var price: String? = null,
        var stock: Long? = null
):Parcelable
