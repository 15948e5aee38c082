package com.fenvitia.BeanLifeShop.data.bean

/**
 * @Package：com.fenvitia.BeanLifeShop.data.bean------------------
 */
data class MobileByPayCode(
    var mobile: String
)
