/*
 * One attribute value and its selected flag, Java-serializable.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import java.io.Serializable

data class AttrsValueBean(
    val value: String,
    val isSelect: Boolean
): Serializable
