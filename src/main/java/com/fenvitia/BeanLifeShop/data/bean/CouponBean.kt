/*
 * Holds one page of CouponItemBean entries with its current and last page numbers.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class CouponBean(
        var data:ArrayList<CouponItemBean>,
        val current_page: Int,
        val last_page:Int
)
