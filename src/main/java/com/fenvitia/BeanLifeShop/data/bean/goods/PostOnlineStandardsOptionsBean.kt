/*
 * Holds one option's id, name and description, plus the id and name of its parent option.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class PostOnlineStandardsOptionsBean(
    var id:String,
    var name: String,
    var option_desc: String,
    var parent_option_id: String,
    var parent_option_name:String)
