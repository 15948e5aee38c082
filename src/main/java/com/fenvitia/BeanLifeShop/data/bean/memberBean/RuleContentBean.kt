/*
 * Holds a rule type code plus optional pay, collection and recharge rule descriptions, where pay
 * and recharge share one bean type; Parcelable.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class RuleContentBean(
    var collection_type: Int,
    //付现规则描述
    var pay_rule: PayRechargeRuleBean? = null,
    //集点规则描述
    var collection_rule: CollectionRuleBean? = null,
    //充值规则描述
    var recharge_rule: PayRechargeRuleBean? = null
) : Parcelable
