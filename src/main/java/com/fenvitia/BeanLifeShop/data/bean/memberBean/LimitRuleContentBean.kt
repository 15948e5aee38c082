/*
 * Holds up to two key, value and unit triples, the second suffixed _2; every field defaults to
 * null, so either triple may be absent.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LimitRuleContentBean(
    var key: String? = null,
    var value: String? = null,
    var unit: String? = null,
    var key_2: String? = null,
    var value_2: String? = null,
    var unit_2: String? = null,
) : Parcelable
