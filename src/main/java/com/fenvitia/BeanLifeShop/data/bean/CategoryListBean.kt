package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

/**
 * Items are nested ListBean entries; pid, sort, rate and status are Strings, so ordering by sort
 * needs parsing.
 */
class CategoryListBean(val list: ArrayList<ListBean>) {
    // SelectGoodsTypeActivity builds one from a mutableListOf()
    constructor(list: MutableList<ListBean>) : this(ArrayList(list))

    class ListBean(
        val id: String,
        val pid: String,
        val category_name: String,
        val rate: String,
        val sort:String,
        val status:String,
        val created_at:String,
        val updated_at:String
    ) {
        // The verification form reads a row's id as category_id.
        val category_id: String get() = id
    }
}
