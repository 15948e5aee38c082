package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

 class SingleGoodsListBean(
    val data:ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
 ) {

    @Parcelize
    class DataBean(
        val id: String,
        val name: String,
        val shop_spu: String,
        val min_price:String,
        val total_stock:String,
        val image:String,
        var images:String? = "",
        var isCheckedLocal:Boolean,
        var is_promotion:String? = "0",
        var is_exchange_coupon:String? = "0"
    ):Parcelable{

    }
}
