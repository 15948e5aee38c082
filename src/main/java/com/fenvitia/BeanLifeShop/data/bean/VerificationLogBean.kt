/*
 * Holds one page of verification log entries, plus the current and last page numbers that show
 * where this page sits among all pages.
 */
package com.fenvitia.BeanLifeShop.data.bean

class VerificationLogBean(val data: ArrayList<DataBean>, val current_page: Int, val last_page: Int) {
    /**
     * Each field is a String, including the price and the verify count.
     */
    class DataBean(val id: String, val user_name: String, val user_avatar: String, val sku_image: String, val sku_name: String, val sku_price: String,
                   val code: String, val created_at: String, val verify_number: String)
}
