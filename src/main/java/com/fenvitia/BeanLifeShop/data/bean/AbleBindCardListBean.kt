/*
 * Describes one card entry: name, begin and end values, limit, rule and validity objects each
 * paired with a message string, interest and upgrade string lists, and a selection flag.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class AbleBindCardListBean(
    var background_info: String,
    var background_type: Any,
    var begin_at: Int,
    var card_name: String,
    var end_at: Int,
    var id: Int,
    var interest: List<String>,
    var is_united_card: Int,
    var limit_number: Int,
    var rule_content: AbleRuleContent,
    var rule_content_message: String,
    var upgrade: List<String>,
    var valid_content: ValidContent,
    var valid_content_message: String,
    var is_selected: Boolean
)
