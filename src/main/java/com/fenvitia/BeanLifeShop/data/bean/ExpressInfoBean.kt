/*
 * Pairs one OrderInfoBean with a list of OrderExpressItemBean entries of three strings each; every
 * field is immutable and non-null.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

class ExpressInfoBean(val order_info: OrderInfoBean, val info: ArrayList<OrderExpressItemBean>) {
    class OrderInfoBean(val order_sn: String, val shipment_name: String, val shipment_number: String)

    class OrderExpressItemBean(val time: String, val context: String, val ftime: String)
}
