/*
 * Holds an Int checked flag beside a string value.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

data class Point(
    var checked: Int,
    var value: String
)
