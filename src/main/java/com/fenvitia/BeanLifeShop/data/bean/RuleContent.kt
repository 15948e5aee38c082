/*
 * Pairs an Int collection_type with a PayRule.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so PayRule must be parcelable too.
 */
@Parcelize
data class RuleContent(
    var collection_type: Int,
    var pay_rule: PayRule
):Parcelable
