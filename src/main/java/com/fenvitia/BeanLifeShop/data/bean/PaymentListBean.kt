/*
 * Models one page of payment records: the outer bean holds a ListBean with DataBean rows plus
 * current and last page numbers.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

class PaymentListBean(
    val list: ListBean
) {
    class ListBean(
        val data: ArrayList<DataBean>,
        val current_page: Int,
        val last_page: Int
    )

    /**
     * Every field, including amounts and timestamps, is a String, so callers must parse values
     * before doing arithmetic.
     */
    class DataBean(
        val id: String,
        val cash_sn: String,
        val cash_title: String,
        val cash_seller_id: String,
        val cash_store_id: String,
        val cash_amount: String,
        val cash_fee: String,
        val cash_card: String,
        val cash_card_id: String,
        val cash_status: String,
        val is_plus: String,
        val coupon_id: String,
        val created_at: String,
        val updated_at: String
    )
}
