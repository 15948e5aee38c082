/*
 * Holds one goods record as a mutable Serializable data class, with images and attributes stored
 * as strings defaulting to "[]".
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.io.Serializable

/**
 * Every property has a default, so GoodsInfoBean() builds a blank record, and data-class equality
 * compares all these properties.
 */
data class GoodsInfoBean(
    var skus: String? = null,//商品属性
    var standards: String? = null,//商品规格信息
    var image_desc: ArrayList<String>? = null,
    var images: String = "[]",//主图
    var attributes: String = "[]",//商品标签
    var store_id: String? = null,
    var is_draft: Int = 0,
    var goods_id: String? = null,
    var stock: Int = 0,
    var min_price: String? = null,
    var min_plat_member_price: String? = null,
    var shop_spu: String = "",
    var name: String? = null,// 商品标题
    var price: String = "-1",
    var content_desc: String = "",//商品详情
    var delivery_template_id: Int = 0,//商品运费模板id
    var service_tag: String? = null,

    var category_id: Int = 0,

    ) : Serializable
