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
) : Parcelable
