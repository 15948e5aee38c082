/*
 * Models a paged list of bail income and expense entries, wrapped in a page object that carries
 * the entries and page numbers.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

/**
 * 保证金收支明细
 */
class BailListBean(
    val list: ListBean
) {
    class ListBean(
        val data: ArrayList<DataBean>,
        val current_page: Int,
        val last_page: Int
    )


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
        @get:JvmName("is_plusValue") // callers read is_plus()
        val is_plus: Int,
        val created_at: String,
        val updated_at: String
    ) {
        /**
         * The annotation renames the property getter to is_plusValue, so its JVM name stays apart
         * from this function.
         */
        fun is_plus(): Int = is_plus
    }
}
