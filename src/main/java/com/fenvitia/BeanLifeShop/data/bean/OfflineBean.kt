/*
 * Holds one goods record, with images, stock and shelf status, for a multi-type list adapter.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class OfflineBean(
    var id: String,
    var goods_id: String,
    var images: MutableList<String>,
    var name: String,
    var price: String,
    var shop_spu: String,
    var source_names: MutableList<String>,
    var spu: String,
    var total_stock: String,
    var unit_type: Int,
    var unit_name: String,

    var shelf_status: Int,

    var isSelected: Boolean = false,

    var isDelete: Boolean = false,

    var type: String = "1",

    var sell_num: String = "0",

    var is_draft: String = "0",


    ): MultiItemEntity {
    /**
     * Fixed at 2 for every instance, so the adapter gives all these rows one layout.
     */
    override fun getItemType(): Int = 2

}
