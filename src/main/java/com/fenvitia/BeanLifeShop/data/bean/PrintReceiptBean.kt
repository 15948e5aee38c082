/*
 * Pairs two mutable strings, str and msg_str, in a data class.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class PrintReceiptBean(
    var str: String,
    var msg_str: String
)
