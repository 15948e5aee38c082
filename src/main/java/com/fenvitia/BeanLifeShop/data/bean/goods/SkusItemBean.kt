package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 商品库商品的一个 sku；LibraryGoodsItemBean 用 writeList/readList 打包它。
 */
@Parcelize
data class SkusItemBean(
    var id: String,
    var price: String,
    var use_stock: String,
    var standard_desc: String
) : Parcelable
