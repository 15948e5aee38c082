/*
 * Holds the fields of an online goods item as mutable strings and ints, with no logic of its own.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

/**
 * Only store_id, name and images default to empty strings; every other property must be passed,
 * and leaving out those three means naming the rest.
 */
class PostOnlineGoodsBean(
    var store_id: String = "",
    var name: String = "",
    var images: String = "",
    var video_desc: String,
    var is_format: Int,
    var id: String,
    var goods_id: String,
    var use_member_discount: Int,
    var delivery_type: String,
    var goods_type: String,
    var sell_type: Int,
    var delivery_template_id: String,
    var freight_price: String,
    var underline_price: String,
    var start_sell_time: String,
    var not_async: Int,
    var category_id: String,
    var show_category_ids: String,
    var show_category_names: String,
    var image_desc: String,
    var content_desc: String,
    var content: String,
    var group_id: String,
    var standards: String,
    var skus: String
)
