/*
 * Holds one shop promotion coupon record; every field, including money, counts and the use period,
 * is a read-only String.
 */
package com.fenvitia.BeanLifeShop.data.bean

class ShopPromoteCouponBean(
        val id: String,
        val coupon_id:String,
        val distance:String,
        val status:String,
        val name:String,
        val money:String,
        val grant_num:String,
        val limited_num:String,
        val pay_money:String,
        val use_start_time:String,
        val use_end_time:String
)
