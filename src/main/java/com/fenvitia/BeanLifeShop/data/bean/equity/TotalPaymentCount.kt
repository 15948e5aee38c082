package com.fenvitia.BeanLifeShop.data.bean.equity

/**
 * 领卡条件“累计消费次数”，与 Point、TotalPaymentAmount 同形：checked 为 Int 标志，value 为字符串。
 */
data class TotalPaymentCount(
    var checked: Int,
    var value: String
)
