package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 网店商品类型；id "5" 是虚拟券商品。
 */
@Parcelize
data class GoodsTypeItemBean(
    var id: String,
    var name: String,
    var desc: String
) : Parcelable
