/*
 * Holds one page of goods with its page numbers as a plain class, so it gets no generated equals,
 * copy or toString; only DataBean is Parcelable.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class CouponGoodsListBean(
        //所有关联商品
        val data: ArrayList<DataBean>?,
        val current_page: Int,
        val last_page:Int
){
        /**
         * isCheckedLocal is mutable and is written into the Parcel with the other fields, so a
         * selection set on an item is kept when it is passed on.
         */
        @Parcelize
        class DataBean(
                val id: String?,
                val spu:String?,
                val name: String?,
                val shop_spu:String?,
                val shelf_status: String?,
                val min_price: String?,
                val keep_num: String?,
                val sell_num: String?,
                val image: String?,
                val is_draft: String?,
                val total_stock: String?,
                var isCheckedLocal:Boolean//自己增加的本地参数
        ):Parcelable
}
