/*
 * Holds one cash record's amounts, fee, card details, status and timestamps.
 */
package com.fenvitia.BeanLifeShop.data.bean

/**
 * Only id has a default, an empty string; all other fields must be given.
 */
class CashOrderInfo(
    val id: String = "",
    val cash_sn: String,
    val cash_seller_id: String,
    val cash_store_id: String,
    val cash_amount: String,
    val cash_fee: String ,//手续费
    val cash_card: String,
    val cash_card_id: String ,
    val cash_card_name: String ,
    val is_plus: String ,
    val cash_status: Int ,
    val failed_reason: String,
    val created_at: String ,
    val updated_at: String )
