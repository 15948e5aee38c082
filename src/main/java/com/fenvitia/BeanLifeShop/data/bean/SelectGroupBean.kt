/*
 * Holds one group record (id, level, name, store id) plus a Boolean selection flag.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class SelectGroupBean(
    var id: String,
    var level: Int,
    var name: String,
    var store_id: Int,
    var localSelect: Boolean
)
