/*
 * Models a paged list of payment orders. The outer object wraps a ListBean, which holds the page
 * numbers and an ArrayList of DataBean rows. Each row describes one order's store, buyer,
 * discounts, amounts, status and timestamps.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

class OrderPayListBean(val list:ListBean) {

    /**
     * The current_page and last_page values give the paging position of the data list.
     */
    class ListBean(val data:ArrayList<DataBean>, val current_page:Int, val last_page:Int)

    /**
     * Every field is a non-null String with no default, including the amounts, flags and times. So
     * each value must be supplied when the object is built, and numbers must be parsed before use.
     */
    class DataBean(val id:String,
                   val order_sn :String,
                   val store_name :String,
                   val store_id :String,
                   val buy_id :String,
                   val buy_name :String,
                   val store_discount :String,
                   val member_discount :String,
                   val store_rebate :String,
                   val member_rebate :String,
                   val coupon_id :String,
                   val platform_coupon_id :String,
                   val credit_amount :String,
                   val pay_money :String,
                   val store_real_money :String,
                   val user_real_pay :String,
                   val type :String,
                   val status :String,
                   val is_delete :String,
                   val pay_time :String,
                   val finnshed_time :String,
                   val created_at :String,
                   val updated_at :String,
                   val should_pay_money :String,
                   val pay_type :String,
                   val trade_no :String
                   )
}
