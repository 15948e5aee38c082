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

) : Parcelable
