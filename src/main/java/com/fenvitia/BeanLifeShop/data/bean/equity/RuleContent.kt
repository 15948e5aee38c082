/*
 * Groups an Int collection type code with the collection, pay and recharge rules.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

data class RuleContent(
    var collection_rule: CollectionRule,
    var collection_type: Int,
    var pay_rule: PayRule,
    var recharge_rule: RechargeRule
)
