/*
 * Holds one page of refund records. The outer object wraps a ListBean, whose data list holds
 * DataBean rows and whose current_page and last_page show where this page sits.
 */
package com.fenvitia.BeanLifeShop.data.bean

class OrderRefundListBean(
val list: ListBean
) {
class ListBean(
val data:ArrayList<DataBean>,
val current_page: Int,
val last_page: Int
)
/**
 * Every field, money amounts and timestamps included, is a non-null String, so numeric values must
 * be parsed before any arithmetic.
 */
class DataBean(
val id: String,
val store_id: String,
val goods_id: String,
val order_sn: String,
val order_id: String,
val service_sn: String,
val buy_id: String,
val buy_name: String,
val pay_money: String,
val refund_money: String,
val refund_type: String,
val status: String,
val refund_reason: String,
val remark:String,
val refuse_reason: String,
val operator_id: String,
val operator_name: String,
val created_at: String,
val updated_at: String
)
}
