/*
 * Bundles an integer collection_type with a pay rule and a recharge rule, all reassignable.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class AbleRuleContent(
    var collection_type: Int,
    var pay_rule: PayRule,
    var recharge_rule: RechargeRule
)
