/*
 * Groups Coupon records into a single list.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * coupon_list has no default and is non-null, so it must always be supplied.
 */
data class CouponListBean(
        var coupon_list: List<Coupon>
)
