package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

/**
 * The list wraps the page; current_page and last_page let callers stop paging once current_page
 * reaches last_page.
 */
class MarkCashierListBean(
    val list: ListBean
){
    class ListBean(
        val data: ArrayList<DataBean>,
        val current_page: Int,
        val last_page:Int
    )

    /**
     * Money fields are strings, and the sign comes only from is_plus, where 1 adds and 2
     * subtracts, not from amount.
     */
    class DataBean(
        val id:String,
        //单号
        val order_sn: String,
        //业务类型 营业款结款 充值款结款 消费款结款
        val transaction_name: String,
        //业务类型-详细信息 例如 会员卡小程序充值
        val biz_type_name: String,
        //本次余额
        val end_balance:String,
        //店铺id
        val store_id:String,
        //支付渠道ID
        val pay_type: Int,
        //金额
        val amount:String,
        //是否加减 1增加 2减少
        @get:JvmName("is_plusValue") // callers read is_plus()
        val is_plus: Int,
        //创建时间
        val created_at: String,
        //修改时间
        val updated_at: String
    ) {
        fun is_plus(): Int = is_plus
    }
}
