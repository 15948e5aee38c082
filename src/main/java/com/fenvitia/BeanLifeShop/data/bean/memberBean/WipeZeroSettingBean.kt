package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable

/**
 * Serializable so it can pass through an Intent; isSelect is mutable selection state.
 */
class WipeZeroSettingBean(
    val desc: String,
    val name: String,
    val type: String = "",//1 头部说明  2单选开关
    var isSelect: Boolean = false
) : Serializable {
    @get:JvmName("selectValue") @set:JvmName("selectValue") // WipeZeroBottomPopup writes it as select
    var select: Boolean
        get() = isSelect
        set(value) { isSelect = value }
}
