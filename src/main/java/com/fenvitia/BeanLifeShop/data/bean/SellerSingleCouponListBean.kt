/*
 * Holds one store's coupon list as parsed data. Each entry reports ITEM_TYPE_TWO to CouponAdapter
 * through MultiItemEntity, which is how the multi-item adapter tells these rows apart from
 * whole-shop coupons.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.view.home.businessLeague.adapter.CouponAdapter

/**
 * @describe 单个商家优惠券页面
 */

class SellerSingleCouponListBean {

    /**
     * Null until assigned, so callers must handle a missing list as well as an empty one.
     */
    var list: List<ListBean>? = null

    class ListBean : MultiItemEntity {

        var id = 0
        var store_id = 0
        var name: String? = null
        var pay_money = 0
        var start_time = 0
        var end_time = 0
        var created_at: String? = null
        var updated_at: String? = null
        var grant_num = 0
        var limited_num = 0
        var use_start_time = 0
        var use_end_time = 0
        var status = 0
        var valid_day = 0
        /**
         * money and special_price are typed as non-null String with empty defaults, unlike the
         * other text fields here.
         */
        var money: String = ""
        var special_price: String = ""
        var qrcode_url: String? = null
        var tui_distance = 0
        var lat: String? = null
        var lng: String? = null
        var is_tui = 0
        var type = 0
        var receive_num = 0
        var goods_id = 0
        var is_expired = 0
        var original_qrcode_url: String? = null
        var is_receive = 0
        var goods: GoodsBean? = null
        var is_platform = 0
        /**
         * Constant type, so every single-store coupon gets the same row layout.
         */
        override fun getItemType(): Int = CouponAdapter.ITEM_TYPE_TWO

        class GoodsBean {
            var name: String? = null
            var min_price: String? = null
            var images: List<String>? = null

        }
    }
}
