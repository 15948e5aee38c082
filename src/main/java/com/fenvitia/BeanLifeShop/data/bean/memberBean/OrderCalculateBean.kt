/*
 * Mutable holder for computed order amounts, money as strings and points as an integer.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

class OrderCalculateBean {
    var real_payment_amount: String?=null//实收金额
    var cut_price_amount: String?=null//减免
    var point: Int = 0//积分
    var wipe:String?=null
    var coupon_money:String ="" //优惠券
    var discount_amount:String =""
    var coupon_basic_money: String =""
}
