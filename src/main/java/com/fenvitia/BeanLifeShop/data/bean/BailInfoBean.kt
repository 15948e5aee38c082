/*
 * Holds the bail payment, threshold and order number, nested under one bail_info field.
 */
package com.fenvitia.BeanLifeShop.data.bean

/**
 * 保证金信息.
 */
class BailInfoBean(
    val bail_info: BailDataBean
) {
    class BailDataBean(
        val bail_payment: String,
        val bail_threshold: String,
        val order_sn: String
    ) {

    }
}
