/*
 * Groups three optional CollectionRuleItemBean entries, total_payment_count, total_payment_amount
 * and point, each defaulting to null so callers may omit any of them.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CollectionRuleBean(val total_payment_count: CollectionRuleItemBean? = null,
                              val total_payment_amount: CollectionRuleItemBean? = null,
                              val point: CollectionRuleItemBean? = null) : Parcelable
