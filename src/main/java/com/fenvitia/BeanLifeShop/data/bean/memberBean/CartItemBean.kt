package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 商品信息
 **/
@Parcelize
class CartItemBean(

        val id: String?,//购物车id
        val sku_id: String,// 规格

        var num: Long,
        val goods_id: String,//商品id
        val default_image: String,//封面
        val name: String,
        var price: String,
        @get:JvmName("is_changedValue") // callers also write is_changed()
        val is_changed: Int,// 判断是否改变价格 1有降时候才显示 2有升的时候才显示

        val changed_price: String,// 降后或升后金额

        val standard_desc: String,
        val category_id: String?,
        val stock: Long,//库存
         var isInvalid: Boolean,
        var firstTag:Int=-1) : Parcelable {//多加一个属性作为购物车显示失效商品和选择列表
    fun is_changed(): Int = is_changed
}
