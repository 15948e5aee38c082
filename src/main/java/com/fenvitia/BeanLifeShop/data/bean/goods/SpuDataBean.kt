/*
 * Holds one SPU entry's id, name, default image and stock as strings.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class SpuDataBean (
    var id:String,
    val name:String,
    val default_image:String,
    val spu:String,
    val stock:String
)
