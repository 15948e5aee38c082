package com.fenvitia.BeanLifeShop.data.bean.equity

/**
 * 联合权益卡的邀请记录；store_id 等于 be_invited_store_id 时本店是被邀请方。
 */
data class UnitedCardInvitedBean(
    var store_id: String,
    var be_invited_store_id: String
)
