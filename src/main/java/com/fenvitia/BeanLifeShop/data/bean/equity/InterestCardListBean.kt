/*
 * Holds one equity card record as mutable fields: dates, name, integer type codes, lists of
 * strings, nested rule and validity objects with their message strings, and a selection flag.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

/**
 * As a data class, its equality covers every field, including is_selected.
 */
data class InterestCardListBean(
    var background_info: String,
    var background_type: Int,
    var begin_at: String,
    var card_name: String,
    var collection_type: Int,
    var is_united_card: Int,
    var end_at: String,
    var id: Int,
    var interest: List<String>,
    var rule_content: RuleContent,
    var united_card_invited_log: UnitedCardInvitedBean,
    var rule_content_message: String,
    var upgrade: List<String>,
    var valid_content: ValidContent,
    var valid_content_message: String,
    var is_selected: Boolean
)
