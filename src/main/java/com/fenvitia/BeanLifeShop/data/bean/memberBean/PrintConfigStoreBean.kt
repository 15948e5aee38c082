package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable

/**
 * 门店打印配置
 */
data class PrintConfigStoreBean(
    var mobile_status: Int,//Y	打印：门店电话 0否 1是
    var address_status: Int,//Y	打印：门店地址 0否 1是
    var seller_status: Int,//Y	打印：销售人员 0否 1是
    var casher_status: Int,//Y	打印：前台接待人员 0否 1是
    var remark_status: Int,//Y	打印：备注 0否 1是
) : Serializable
