/*
 * Holds one goods record (images, price, stock, unit and shelf status) plus selection and deletion
 * flags that default to false.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class GoodsBean(
    var id: String,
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
    var is_draft: String = "0"
) : MultiItemEntity {
    /**
     * Returns 1 for every instance, whatever the type field holds.
     */
    override fun getItemType(): Int = 1
}
