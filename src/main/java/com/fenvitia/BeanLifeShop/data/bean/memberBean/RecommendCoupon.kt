/*
 * Carries one recommended coupon: id, amounts, name, store id, type and use time window.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

data class RecommendCoupon(
        var id:Int,
        var money:Int,
        var name:String,
        var pay_money:Int,
        var store_id:Int,
        var type:Int,
        var use_end_time:Int,
        var use_start_time:Int
)
