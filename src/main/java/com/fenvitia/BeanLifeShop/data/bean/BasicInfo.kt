/*
 * Carries one card's settings as a Parcelable data class, so it can be passed in an Intent or
 * Bundle together with its nested rule and validity objects.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties; only self_bind_card_info may
 * be null.
 */
@Parcelize
data class BasicInfo(var background_info: String,
                     var background_type:Int,
                     var card_name: String,
                     var collection_type: Int,
                     var id: String,
                     var status: String,
                     var limit_number : Long,//每日限制用卡数量
                     var return_money: String,
                     var rule_content: RuleContent,
                     var rule_content_message: String,
                     var self_bind_card_info: SelfBindCardInfo?,
                     var store_id: Int,
                     var valid_content:ValidContent,
                     var valid_content_message: String): Parcelable
