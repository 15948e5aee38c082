/*
 * Same shape as Point: an Int checked flag and a string value.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

data class TotalPaymentAmount(
    var checked: Int,
    var value: String
)
