package com.fenvitia.BeanLifeShop.data.bean.goods

// 供应商
data class SupplierBean(
    val id: String,
    val name: String,
    var localSelect: Boolean
)
