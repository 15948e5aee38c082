/*
 * Holds one ordinary order for display in a list: buyer, flags, status, prices kept as strings and
 * its goods, and always reports item type 2 to a multi-type adapter.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 普通订单数据
 */
class NormalOrderBean : MultiItemEntity{
    var buyer_info: BuyerInfoBean? = null
    var can_refund = 0
    var is_counter_order = 0
    var order_type = 0
    var status  =0
    var status_name =""
    var order_id = ""
    val order_goods  = arrayListOf<OrderDetailGoodsBean>()
    var order_sn = ""
    var created_at = ""
    var pay_time = ""
    var finished_time = ""
    var total_price = ""
    var refund_amount = ""
    var platform_coupon_money = ""
    var user_real_pay = ""
    var store_discount = ""
    var cashier_name :String? = ""


    /**
     * Constant for every instance, whatever status or order_type holds.
     */
    override fun getItemType(): Int = 2
}
