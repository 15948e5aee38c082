package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 运费模板；id "0" 是本地加入的“统一运费”一项，其 price 为统一运费金额。checkLocal 是本页的勾选状态。
 */
@Parcelize
data class FreightItemBean(
    var id: String,
    var name: String,
    var price: String?,
    var checkLocal: Boolean = false
) : Parcelable
