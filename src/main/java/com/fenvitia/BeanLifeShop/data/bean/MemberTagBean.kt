package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * @Package：com.fenvitia.BeanLifeShop.data.bean------------------
 * @Description：会员标签
 */
@Parcelize
class MemberTagBean(
    //标签名称
    val name: String,
    //标签id
    val id: String,
    var select: Boolean = false
): Parcelable
