package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so every field must stay parcelable; nullable longs
 * default to null.
 */
@Parcelize
data class ValidContentBean(
    var valid_type: Int,//有效期type:'1' 长期有效 '2' 每月 '3' 固定时间',
    var valid_time: Long? = null,// ':  '1' 长期有效时 valid_time可为null,'2'每月几月几号 只需传月和日
    var begin_at: Long? = null,//开始时间  无上限时传null
    var end_at: Long? = null//结束时间
) : Parcelable
