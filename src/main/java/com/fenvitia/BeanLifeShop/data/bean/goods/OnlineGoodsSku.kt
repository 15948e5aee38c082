package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 网店商品的一个 sku。price、stock、weight 都是字符串，weight 为 "-1" 表示未设置；
 * sku_id / distribute_goods_sku_id 是关联的商品库 / 分销商品 sku，0 表示未关联。
 * localEdit 是批量编辑时的勾选状态。
 */
@Parcelize
data class OnlineGoodsSku(
    var id: Int,
    var goods_id: Int,
    var sku_id: Int = 0,
    var distribute_goods_sku_id: Int = 0,
    var coupon_id: String = "0",
    var shop_sku: String,
    var shop_spu: String = "",
    var price: String,
    var weight: String,
    var standard_desc: String,
    var stock: String,
    var total_stock: String = "",
    var default_image: String,
    var name: String,
    var standards: ArrayList<SkuStandardBean>?,
    var localEdit: Boolean = false
) : Parcelable
