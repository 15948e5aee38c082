/*
 * Holds optional interest and upgrade item lists, both null by default; @Parcelize needs their
 * element types to be parcelable.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class InterestContentBean(
    var interest: ArrayList<IntereatItemBean>?=null,
    var upgrade: ArrayList<UpgradeItemBean>?=null
):Parcelable
