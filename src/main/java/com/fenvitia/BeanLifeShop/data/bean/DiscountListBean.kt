/*
 * Holds one page of discount entries plus current and last page numbers; each Parcelable entry
 * carries a nullable selection flag.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class DiscountListBean(
    val data: ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
) {

    @Parcelize
    class DataBean (
        val id: String,
        var discount: String,
        var isSelect: Boolean ? = false
    ) : Parcelable

}
