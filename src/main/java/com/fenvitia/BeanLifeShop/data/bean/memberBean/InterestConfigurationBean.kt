/*
 * Holds one configuration record as constructor properties, with nullable strings and nested
 * content objects, and implements Parcelable so an instance can be written to and restored from an
 * Android Parcel.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the primary constructor only, so each property type
 * must be one it can write; the four var fields are parcelled with whatever values they hold at
 * that moment.
 */
@Parcelize
data class InterestConfigurationBean(
    val activation_content: ActivationContent?,
    var background_info: String?,
    var background_type: Int,
    val balance_stock: Long,
    val begin_at: Long,
    val card_name: String?,//名称
    val collection_type: Int,
    var return_money: String?,//返现金额
    val contact_mobile: String?,
    val created_at: Long,
    val end_at: Long,
    val expired: Long,
    val freeze_stock: Long,
    val id: String,
    val interest_content: InterestContentBean?,
    val is_deleted: Int,
    val limit_number: Long,
    val notice: String?,
    val recharge_amount: String?,
    val rule_content: RuleContentBean?,
    var status: String,
    val stock: Long,
    val store_id: String,
    val store_info: StoreInfo?,
    val updated_at: Long,
    val valid_content_message: String?,
    val rule_content_message: String?,
    val valid_content: ValidContentBean?
):Parcelable
