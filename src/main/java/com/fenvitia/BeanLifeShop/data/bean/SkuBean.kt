/*
 * Holds one SKU with its id, image, stock and prices, plus the StandardsBean options that identify
 * it; every field is mutable with an empty, zero or null default.
 */
package com.fenvitia.BeanLifeShop.data.bean

class SkuBean {
    var id: Int = 0
    var default_image:String= ""
    var stock: String? = null
    var shop_sku:String= ""
    var price: String? = null
    var plat_member_price: String? = null
    var standards: List<StandardsBean>? = null

    class StandardsBean {
        var id: Int = 0
        var name: String? = null
        var option_id: Int = 0
        var parent_option_id: Int = 0 //param的当前的option的父亲option
        var parent_option_name:String= ""
        var option_name:String= ""
        var option_desc:String= ""
    }
}
