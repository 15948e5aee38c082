/*
 * Holds one goods specification, its style and use type, and a non-null list of its option values.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class PostOnlineStandardsBean(
    var id: String,
    var name: String,
    var type: String,
    var use_style: String,//规格样式
    var use_type: String,
    var options: ArrayList<PostOnlineStandardsOptionsBean>//规格内容数据列表
)
