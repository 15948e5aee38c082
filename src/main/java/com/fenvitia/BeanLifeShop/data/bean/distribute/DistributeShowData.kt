package com.fenvitia.BeanLifeShop.data.bean.distribute

/**
 * 分销市场里的一件商品；images 可能为 null，min_price 是最低价的字符串。
 */
data class DistributeShowData(
    var id: Int,
    var name: String,
    var images: List<String>?,
    var min_price: String
)
