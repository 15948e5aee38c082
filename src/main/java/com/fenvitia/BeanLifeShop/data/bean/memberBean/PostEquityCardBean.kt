package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PostEquityCardBean (
        var store_id: String = "",
        var card_id: String = "",
        var card_name: String = "",
        var background_type: Int,
        var background_info: String = "",
        var rule_content: String = "",
        var expired: String = "",//有效期
        var limit_number: Long,
        var notice: String = "",//注意事项
        var contact_mobile: String = "",//连接电话
        var valid_content: String = "",//有效期描述
        var activation_content: String = "",//激活说明
        var return_money: String = "",//返现，赠送规则
        var interest_content: String = ""//权益
) : Parcelable {
    /*
     * The two forms the card screens also build, each with its own parameter names. Callers name
     * every argument; the first parameter is put first only to give each constructor its own JVM
     * signature.
     */

    /** Basic settings: trigger is the validity (expired), expired the member limit, upgrade the interest content. */
    constructor(expired: Long, storeId: String, id: String, name: String, background_type: Int, background_info: String,
                rule_content: String, trigger: String, notice: String, contact_mobile: String, valid_content: String,
                activation_content: String, return_money: String, upgrade: String) :
        this(store_id = storeId, card_id = id, card_name = name, background_type = background_type,
            background_info = background_info, rule_content = rule_content, expired = trigger, limit_number = expired,
            notice = notice, contact_mobile = contact_mobile, valid_content = valid_content,
            activation_content = activation_content, return_money = return_money, interest_content = upgrade)

    /** Privileges settings: store_code is the store id and id the card id; a missing name or mobile is sent empty. */
    constructor(limit_number: Long, store_code: String, id: String, card_name: String?, background_type: Int,
                background_info: String, rule_content: String, expired: String, notice: String, contact_mobile: String?,
                valid_content: String, activation_content: String, interest_content: String) :
        this(store_id = store_code, card_id = id, card_name = card_name ?: "", background_type = background_type,
            background_info = background_info, rule_content = rule_content, expired = expired,
            limit_number = limit_number, notice = notice, contact_mobile = contact_mobile ?: "",
            valid_content = valid_content, activation_content = activation_content, interest_content = interest_content)
}
