/*
 * Pairs an optional rule type with optional content, both null by default; @Parcelize can write
 * content because LimitRuleContentBean is Parcelable.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LimitRuleBean(
    var type: String? = null,
    var content: LimitRuleContentBean? = null,

    ) : Parcelable
