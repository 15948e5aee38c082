/*
 * Collects the fields of a goods publish or edit request as mutable strings. Most default to
 * empty, while start_sell_time and not_async start at "0".
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

class PublishGoodsBean (
    var store_id: String="",
    var name: String="",
    var images: String="",
    var price: String="",
    var min_price : String = "",
    var type: String="",
    var id: String="",
    var use_member_discount: String="",
    var skus: String="",
    var edit_type: String="",
    @get:JvmName("is_draftValue") // PublishGoodsPresenter calls is_draft()
    var is_draft: String="",
    var start_sell_time: String="0",
    var delivery_type: String="",
    var delivery_template_id: String="",
    var image_desc: String="",
    var content_desc: String="",
    var category_id: String="",
    var not_async: String="0"

) {
    /**
     * Returns the stored property value, so callers of is_draft() read the same string the
     * property holds.
     */
    fun is_draft(): String = is_draft
}
