/*
 * Holds one goods row for a multi-type list adapter: server fields plus local flags for selection,
 * editing, listing type and draft status, all shown under one fixed view type.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class OnlineBean(
    var id: String,
    var goods_id: String,
    var images: List<String>,
    var name: String,
    var price: String,
    var shop_spu: String,
    var source_names: MutableList<String>,
    var spu: String,
    var total_stock: String,
    var unit_type: Int,
    var unit_name: String,
    var shelf_status: Int,
    var isSelected: Boolean = false, // 全选点击了
    var isDelete: Boolean = false, // 编辑商品点击了,多的是编辑和删除
    var type: String = "1", // 1 正常上下架商品  2 售罄下架商品
    var sell_num: String = "0", //售出数量
    @get:JvmName("is_draftValue") // GoodsLibraryListAdapter calls is_draft()
    var is_draft: String = "0", // 0 已发布 1 草稿箱
    var sell_status_name: String = "", //售罄状态
    var distribute_goods_id: Int,
    var distribute_status: Int // 分销是否在售状态：1（在售）；2（停售）
) : MultiItemEntity {
    /**
     * The constant 3 picks this entry's item layout in the adapter, whatever its field values.
     */
    override fun getItemType(): Int {
        return 3
    }

    /**
     * With the getter renamed, this method alone carries the is_draft() name on the JVM and
     * returns the same value.
     */
    fun is_draft(): String = is_draft
}
