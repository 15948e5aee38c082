package com.fenvitia.BeanLifeShop.data.bean

/**
 * Holds a nullable list of user balance types, null until set.
 */
class BalanceTypeBean {
    var list: List<UserBalanceTypeListBean>? = null
}
