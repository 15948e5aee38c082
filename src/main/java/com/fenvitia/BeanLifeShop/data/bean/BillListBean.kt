/*
 * Models a paged bill list, where list holds one page of DataBean entries together with
 * current_page and last_page.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

//账单
class BillListBean(val list: ListBean){
    class ListBean(val data: ArrayList<DataBean>,
                   val current_page :Int,
                   val last_page :Int)
    /**
     * Amount and end_balance are strings, so any arithmetic on them needs parsing first.
     */
    class DataBean(val id:String,
                   val order_sn :String,
                   val transaction_name : String,
                   val biz_type_name : String,
                   val end_balance : String,
                   val store_id : String,
                   val type : Int,
                   val amount : String,
                   val is_plus:Int,
                   val created_at : String,
                   val updated_at : String)
}
