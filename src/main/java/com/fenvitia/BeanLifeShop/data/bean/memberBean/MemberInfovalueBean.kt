package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * 按手机号查到的会员：充值时显示姓名、手机号和可用余额。
 */
data class MemberInfovalueBean(
    var id: String,
    var name: String,
    var mobile: String,
    var available_money: String
)
