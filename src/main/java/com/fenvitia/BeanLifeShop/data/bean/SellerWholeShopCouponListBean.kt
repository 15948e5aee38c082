/*
 * Holds the coupon list across all stores. Entries match the single-store ones, but they add
 * store_name, store_logo and distance, and they keep money as an Int. Each reports ITEM_TYPE_ONE
 * to CouponAdapter.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.view.home.businessLeague.adapter.CouponAdapter

/**
 * @describe 全部商家的优惠券
 */

class SellerWholeShopCouponListBean {

    /**
     * Null until assigned, so callers must treat a missing list separately from an empty one.
     */
    var list: List<ListBean>? = null

    class ListBean : MultiItemEntity {

        var id: Int = 0
        var store_id: Int = 0
        var name: String? = null
        /**
         * Int here, whereas the single-store entry holds money as a String.
         */
        var money: Int = 0
        var pay_money: Int = 0
        var start_time: Int = 0
        var end_time: Int = 0
        var created_at: String? = null
        var updated_at: String? = null
        var grant_num: Int = 0
        var limited_num: Int = 0
        var use_start_time: Int = 0
        var use_end_time: Int = 0
        var status: Int = 0
        var valid_day: Int = 0
        var qrcode_url: String? = null
        var lat: String? = null
        var lng: String? = null
        var is_tui: Int = 0
        var type: Int = 0
        var tui_distance: Int = 0
        var receive_num: Int = 0
        var store_logo: String? = null
        var store_name: String? = null
        var is_expired: Int = 0

        var is_receive: Int = 0
        var distance: Int = 0

        var original_qrcode_url: String? = null

        var is_platform: Int = 0
        /**
         * Constant type, so every whole-shop coupon shares one layout distinct from single-store
         * rows.
         */
        override fun getItemType(): Int = CouponAdapter.ITEM_TYPE_ONE

    }
}
