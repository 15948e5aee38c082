package com.fenvitia.BeanLifeShop.data.bean

/**
 * Pairs a money amount with a content string, both kept as text.
 */
class ReceiveCodeInfoBean(
    val money: String,
    val content: String
)
