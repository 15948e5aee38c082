/*
 * An attribute returned with a goods item being edited, holding its checked options as nested
 * rows.
 */
package com.fenvitia.BeanLifeShop.data.bean

/**
 * 编辑商品时带回的属性：checked 是已勾选的选项，没有勾选时可能为 null。
 */
data class AttributeAllBean(
    val id: Int,
    val name: String,
    val checked: List<CheckedBean>?
) {
    data class CheckedBean(
        val option_id: Int,
        val option_name: String
    )
}
