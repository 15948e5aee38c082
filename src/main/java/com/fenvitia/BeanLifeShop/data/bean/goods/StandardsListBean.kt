/*
 * Mutable holder for a specification, its Option list and three integer codes.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class StandardsListBean(
    var id: Int,
    var name: String,
    var options: List<Option>,
    var type: Int,
    var use_style: Int,
    var use_type: Int
)
