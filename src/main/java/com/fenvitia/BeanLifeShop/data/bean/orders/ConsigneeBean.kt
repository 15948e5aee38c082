/*
 * Delivery recipient details (address, phone and name), each nullable.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

data class ConsigneeBean(
    val address: String?,  // 收货地址
    val receiver_mobile: String?, // 收货人电话

    val receiver_name: String?  // 收货人姓名
)
