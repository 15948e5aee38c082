package com.fenvitia.BeanLifeShop.data.bean

/**
 * image数据bean
 */
class ImageBean(
    val imgUrl: String,
    val img_path: String,
    val logo_name: String
)
