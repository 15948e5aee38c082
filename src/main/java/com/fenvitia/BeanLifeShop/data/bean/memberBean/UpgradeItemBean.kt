package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 升级已领服务+礼包
 *
 */
@Parcelize
data class UpgradeItemBean(
    //类型 1已领服务 2已领商品礼包
    var type: Int,
    var id: Int? = null,
    var key: String? = null,
    var value: String? = null,
    //数组
    var value_array: ArrayList<UpgradeGiftBean>? = arrayListOf(),
    //0不计自动升级 1计算自动升级
    var checked: Int,
    //单位 枚数 次
    var unit: String? = null,
    //已领品类服务id-ir_id
    var ir_id: Int

) : Parcelable {
    /**
     * The form the privileges screen builds: its label (nickname) is the key and its show_unit the
     * unit. The parameters come in another order than above only to give this constructor its own
     * JVM signature; callers name every argument.
     */
    constructor(ir_id: Int, type: Int, checked: Int, id: Int? = null, nickname: String? = null, value: String? = null,
                value_array: ArrayList<UpgradeGiftBean>? = arrayListOf(), show_unit: String? = null) :
        this(type = type, id = id, key = nickname, value = value, value_array = value_array,
            checked = checked, unit = show_unit, ir_id = ir_id)
}
