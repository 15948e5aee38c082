/*
 * Holds one page of a coupon list: the coupons in data, with the page position given by
 * current_page and last_page.
 */
package com.fenvitia.BeanLifeShop.data.bean

class CouponListBean(val data: ArrayList<DataBean>, val current_page: Int, val last_page: Int) {

    /**
     * This nested DataBean is a separate type from the top-level DataBean in the same package, so
     * outside code must name it as CouponListBean.DataBean. Every field, including amounts, times,
     * counts and flags, is a String, so numeric comparisons need parsing first.
     */
    class DataBean(val id: String, val store_id: String, val name: String,
                   val type: String, val goods_ids: String, val start_time: String, val end_time: String,
                   val money: String, val pay_money: String, val use_start_time: String,
                   val use_end_time: String, val grant_num: String, val limited_num: String,
                   val is_platform: String, val status: String, val created_at: String,
                   val updated_at: String, val valid_day: String, val qrcode_url: String, val used_num: String,
                   val received_num: String, val show_status : String, val is_tui:String,val is_promotion:String,
    val tui_distance:String,val buy_amount:String, val use_note: String)
}
