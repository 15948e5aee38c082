/*
 * One rule entry: a mutable Int checked and an optional String value.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CollectionRuleItemBean(var checked: Int, var value: String? = null) : Parcelable
