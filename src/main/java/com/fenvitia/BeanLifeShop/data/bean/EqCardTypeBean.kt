package com.fenvitia.BeanLifeShop.data.bean

/**
 * @description 权益卡券种类
 */
data class EqCardTypeBean(
    val desc: String,
    val reason: String,
    val status: Int,
    val title: String,
    /**
     * localSelect 本地标记已选中
     */
    var localSelect: Boolean = false
)
