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
    var localSetCouponStock:Long =0,//保存的编辑优惠券库存
    ):Parcelable
