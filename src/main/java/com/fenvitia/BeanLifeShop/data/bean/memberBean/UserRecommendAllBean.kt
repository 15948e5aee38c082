/*
 * Holds the recommended coupon and red coupon, either of which may be null.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

data class UserRecommendAllBean(
    var recommend_coupon: Coupon?,
    var recommend_red_coupon: RecommendRedCoupon?
)
