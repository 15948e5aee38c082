/*
 * Holds an attribute id together with the integer value ids chosen for it.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class ReqAttrBean(
    val id: Int,
    val values: ArrayList<Int>
)
