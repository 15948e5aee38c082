package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable
import java.util.ArrayList

/**
 * Description: 会员商品列表item bean
 */class MemberGoodsItemBean (//商品id
    var id:String,
    //商品名称
    var name:String,
    //店铺id
    var store_id:String,
    //商品code
    var shop_spu:String,
    //列表图片
    var images: ArrayList<String>?,
    //商品单价，或 低价-高价
    var price:String,
    //商品最低价格
    var min_price:String,
    //分类组id
    var group_id: Long,
    //商品分类名称
    var category_name:String,
    //商品库存
    var stock:String,
    //会员商品数量
    var shop_cart_num:Long,
    //是否下架
    var no_goods:Boolean,
    //是否多规格 1多规格 0单规格
    @get:JvmName("is_formatValue") // callers also write is_format()
    var is_format:Int): Serializable {
    fun is_format(): Int = is_format
}
