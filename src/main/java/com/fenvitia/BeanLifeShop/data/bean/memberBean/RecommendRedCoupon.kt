package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * Same fields as RecommendCoupon. A store_id of 0 applies to every store, per the field comment.
 */
data class RecommendRedCoupon (
        var id:Int,//红包id
        var money:Int,//红包金额
        var name:String,//名称
        var pay_money:Int,//满多少金额
        var store_id:Int,//适用门店id 0全场
        var type:Int,//类型 1领取 2兑换
        var use_end_time:Int,//使用结束时间
        var use_start_time:Int//使用开始时间
)
