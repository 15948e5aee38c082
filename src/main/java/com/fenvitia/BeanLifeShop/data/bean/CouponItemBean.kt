package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CouponItemBean(
    val id:String = "0",
    val coupon_type: String,
    val description:String ="",
    val name:String ="",
    val preferential_content:String ="",
    val free_amount:String,
    val application_condition:String,//可用条件
    var balance_stock:Long,
    val received_number:String ="0",//已领取
    val used_number:String ="0",//已使用
    val total_pay_money:String ?=null,
    val status:Int =0,
    val status_name:String ="",
    var stock: Long =0,
    val limited_number :String ="0",
    val receive_time_str:String ="",
    val valid_time_str:String,//可用时间
    val issue_type_str:String? = null,
    val coupon_type_name: String? = null,
    val goods_rule_name: String,//可使用商品规则
    val goods_rule:Int =1,//可使用商品

    var checkLocal:Boolean = false, //选择优惠券
    var couponStatus:Boolean = false,
    var localExpand:Boolean = false, //是否展开
    @get:JvmName("localSetCouponStockValue") @set:JvmName("localSetCouponStockValue") // callers also write get/setLocalSetCouponStock()
    var localSetCouponStock:Long =0,//保存的编辑优惠券库存
    ):Parcelable {
    /**
     * A coupon already given in an equity card's package, rebuilt from its gift entry: coupon_id is
     * its id, number the count set for it and isSentGift its selected mark. The coupon list screen
     * does not use available_type, so it is not kept.
     */
    constructor(coupon_id: String, coupon_type: String, name: String, valid_time_str: String, balance_stock: Long,
                available_type: String, goods_rule: Int, free_amount: String, application_condition: String,
                number: Long, isSentGift: Boolean) :
        this(id = coupon_id, coupon_type = coupon_type, name = name, free_amount = free_amount,
            application_condition = application_condition, balance_stock = balance_stock,
            valid_time_str = valid_time_str, goods_rule_name = "", goods_rule = goods_rule,
            checkLocal = isSentGift, localSetCouponStock = number)

    fun getLocalSetCouponStock(): Long = localSetCouponStock

    fun setLocalSetCouponStock(stock: Long) {
        localSetCouponStock = stock
    }
}
