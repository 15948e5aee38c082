package com.fenvitia.BeanLifeShop.data.bean.equity

/**
 * 权益卡的有效期，与 data.bean.ValidContent 同形（不需 Parcelable）。
 */
data class ValidContent(
    var begin_at: Long,
    var end_at: Long,
    var valid_time: Long,
    var valid_type: Int
)
