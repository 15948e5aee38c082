/*
 * Holds one interest card log record; all ten properties are mutable and non-null, including the
 * two Int codes.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

data class InterestCardLogListBean(
    var buy_rule_content: String,
    var card_name: String,
    var card_no: String,
    var created_at: String,
    var id: String,
    var operator: String,
    var relation_id: Int,
    var status_name: String,
    var user_name: String,
    var collection_type: Int
)
