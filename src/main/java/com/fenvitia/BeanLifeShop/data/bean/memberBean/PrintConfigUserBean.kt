package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable

/**
 * 顾客打印配置
 */
data class PrintConfigUserBean(
    var name_status: Int,//Y	打印：顾客姓名 0否 1是
    var mobile_status: Int,//Y	打印：顾客手机 0否 1是
    var balance_status: Int,//Y	打印：储值余额 0否 1是
    var point_status: Int,//Y	打印：积分余额 0否 1是
) : Serializable
