package com.fenvitia.BeanLifeShop.data.bean.goods

//库存单位
data class StockUnitBean(
    val id: String,
    val name: String,
    val type: Int,
    var localSelect: Boolean
)
