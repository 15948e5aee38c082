/*
 * Pairs a limit_type string with a LimitRuleBean, both nullable and null by default.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CustomInterestBean(
        var limit_type: String?=null,
        var limit_rule: LimitRuleBean?=null
):Parcelable
