/*
 * Immutable holders that do nothing but nest values: MsgListBean wraps one ListBean, whose data
 * list holds DataBean entries, each with one MixedBean.
 */
package com.fenvitia.BeanLifeShop.data.bean

/**
 * These are plain classes, not data classes, so equality is by reference and toString shows no
 * fields.
 */
class MsgListBean(
        val list: ListBean
) {
    /**
     * The data ArrayList can still be changed through the val, and nothing checks current_page
     * against last_page.
     */
    class ListBean(
            val data: ArrayList<DataBean>,
            val current_page: Int,
            val last_page: Int
    )

    class DataBean(
            val id: String,
            val store_id: String,
            val type: Int,
            val title: String,
            val order_sn: String,
            val order_money: String,
            val source: String,
            val login_account: String,
            val member_account: String,
            val member_mobile: String,
            val coupon_type: String,
            val coupon_use_condition: String,
            val style: Int,
            val remark: String,
            val logo: String,
            val is_read: String,
            val created_at: String,
            val updated_at: String,
            val mixed: MixedBean,
            val status: Int
    )

    /**
     * store_name :
     * united_interest_card :
     * invited_log_id
     */

    class MixedBean(
            val united_interest_card: String,
            val store_name: String,
            val invited_log_id: String
    )
}
