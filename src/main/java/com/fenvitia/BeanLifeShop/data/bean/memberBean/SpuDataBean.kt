package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * Groups id, name, default image and stock, all strings; only id reassignable.
 */
data class SpuDataBean(
    var id: String,
    val name: String,
    val default_image: String,
    val stock: String
)
