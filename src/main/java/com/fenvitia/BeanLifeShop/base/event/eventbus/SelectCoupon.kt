/*
 * Wraps one non-null CouponItemBean in the read-only property data.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean

class SelectCoupon(val data: CouponItemBean)
