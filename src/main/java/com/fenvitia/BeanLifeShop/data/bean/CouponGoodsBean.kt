/*
 * Holds one page of goods with its current and last page numbers; the wrapper is not Parcelable
 * but each DataBean is, so items can travel alone.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

data class CouponGoodsBean(
        //所有关联商品
        val data: ArrayList<DataBean>?,
        val current_page: Int,
        val last_page:Int
){
        /**
         * Every field but isCheckedLocal is nullable.
         */
        @Parcelize
        class DataBean(
                val id: String?,
                val name: String?,
                val min_price: String?,
                val max_price: String?,
                val shop_spu: String?,
                val images:ArrayList<String>?,
                val total_stock: String?,
                var isCheckedLocal:Boolean//自己增加的本地参数
        ):Parcelable
}
