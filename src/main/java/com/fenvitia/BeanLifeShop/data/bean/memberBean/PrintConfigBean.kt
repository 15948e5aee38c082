package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable

/**
 * 打小票配置
 */
data class PrintConfigBean(
    val value: PrintConfigValueBean,
    val select_printer: String
) : Serializable
