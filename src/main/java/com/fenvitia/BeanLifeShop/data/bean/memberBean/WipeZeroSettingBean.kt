/*
 * Serializable setting row whose select property reads and writes isSelect.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable

class WipeZeroSettingBean(
    val desc: String,
    val name: String,
    val type: String = "",//1 头部说明  2单选开关
    var isSelect: Boolean = false
) : Serializable {
    // callers also write select
    var select: Boolean
        @JvmName("selectValue") get() = isSelect
        /**
         * Renamed on the JVM so this setter does not clash with setSelect from isSelect.
         */
        @JvmName("selectValue") set(value) { isSelect = value }
}
