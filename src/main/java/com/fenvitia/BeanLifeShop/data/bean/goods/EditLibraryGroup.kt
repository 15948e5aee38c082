package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 商品所在的分组；详情 bean 用 writeList/readList 打包它。
 */
@Parcelize
data class EditLibraryGroup(
    var id: String,
    var name: String
) : Parcelable
