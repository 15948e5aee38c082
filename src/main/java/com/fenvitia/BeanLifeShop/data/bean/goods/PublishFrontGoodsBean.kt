/*
 * Collects the fields of a goods publish request as mutable strings. Each defaults to empty except
 * extra_attributes, which starts as "[]". As a plain class, it gets no generated equals, hashCode
 * or copy.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

class PublishFrontGoodsBean (
    var store_id: String="",
    var name: String="",
    var images: String="",
    var price: String="",
    var skus: String="",
    var min_price : String = "",
    var is_format: String="",
    var unit_id: String="",
    var group_id: String="",
    var supplier_id: String="",
    var extra_attributes: String="[]",
    var id: String="",
    var goods_id: String="",
    var use_member_discount: String=""
)
