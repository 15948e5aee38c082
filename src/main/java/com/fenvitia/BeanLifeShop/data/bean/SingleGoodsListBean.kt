/*
 * Models one page of single-goods results: the DataBean list plus the current and last page
 * numbers, which a caller can compare to tell whether more pages remain.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

 class SingleGoodsListBean(
    val data:ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
 ) {

    /**
     * Parcelize builds the Parcel code from the constructor properties, so isCheckedLocal is
     * parceled too; JvmName renames the generated accessors so the hand-written getId-style
     * methods below do not clash with them on the JVM.
     */
    @Parcelize
    class DataBean(
        @get:JvmName("idValue") val id: String,
        @get:JvmName("nameValue") val name: String,
        val shop_spu: String,
        @get:JvmName("minPriceValue") val min_price:String,
        @get:JvmName("totalStockValue") val total_stock:String,
        @get:JvmName("imageValue") val image:String,
        var images:String? = "",
        var isCheckedLocal:Boolean,
        @get:JvmName("isPromotionValue") @set:JvmName("isPromotionValue") var is_promotion:String? = "0",
        @get:JvmName("isExchangeCouponValue") @set:JvmName("isExchangeCouponValue") var is_exchange_coupon:String? = "0"
    ):Parcelable{
        // The Java call forms the exchange and single-goods screens use
        fun getId() = id
        fun getName() = name
        fun getMin_price() = min_price
        fun getTotal_stock() = total_stock
        fun getImage() = image
        /**
         * Both flags start at "0", may be null, and are returned or set unchanged.
         */
        fun is_promotion() = is_promotion
        fun set_promotion(value: String?) { is_promotion = value }
        fun is_exchange_coupon() = is_exchange_coupon
        fun set_exchange_coupon(value: String?) { is_exchange_coupon = value }
    }
}
