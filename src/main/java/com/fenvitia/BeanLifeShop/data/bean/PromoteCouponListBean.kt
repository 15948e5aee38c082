/*
 * Models one page of coupons with current and last page numbers; each DataBean row is Parcelable,
 * so it can be put into an Intent or Bundle.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable

import java.util.ArrayList

import kotlinx.android.parcel.Parcelize

class PromoteCouponListBean(
    val data: ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
) {
    /**
     * Only coupon_type and isCheckedLocal are mutable, so a row's type and checked state can
     * change after construction; as a plain class, rows compare by identity.
     */
    @Parcelize
    class DataBean (
        val id: String,
        val store_id: String,
        val name: String,
        val money: String,
        val pay_money: String,
        val limited_num: String,
        val use_start_time: String,
        val use_end_time: String,
        val grant_num: String,
        val goods_ids: String,
        val count: String,
        var coupon_type: Int,
        var isCheckedLocal: Boolean
    ) : Parcelable
}
