/*
 * Mutable holders for a paged coupon list: one ListBean carries page counters and a list of
 * DataBean items, and each item may hold a GoodsBean. DataBean implements MultiItemEntity so a
 * multi-type list adapter can show it. DataBean and GoodsBean are both Serializable, so an item
 * and its goods serialize together. Every field starts at 0 or null.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.view.home.businessLeague.adapter.CouponAdapter

import java.io.Serializable

class ExchangeCouponListBean {
    var list: ListBean? = null

    class ListBean {
        var current_page = 0
        var first_page_url: String? = null
        var from = 0
        var last_page = 0
        var last_page_url: String? = null
        var next_page_url: Any? = null
        var path: String? = null
        /**
         * Held as a String, unlike the Int counters around it, so any page arithmetic must parse
         * it first.
         */
        var per_page: String? = null
        var prev_page_url: Any? = null
        var to = 0
        var total = 0
        var data: List<DataBean>? = null

        class DataBean : MultiItemEntity, Serializable {
            //优惠券id
            var id = 0

            //礼包id
            var goods_id = 0

            //主店id
            var store_id = 0

            //销售门店id
            var sell_store_id = 0

            //类型
            var type = 0

            //名称
            var name: String? = null

            //优惠金额
            var pay_money = 0

            //领取金额
            var money = 0

            //发行量
            var grant_num = 0

            //有效期
            var valid_day = 0

            //开始时间
            var start_time = 0

            //结束时间
            var end_time = 0

            var use_start_time = 0

            var use_end_time = 0

            //目标金额
            var target_pay_money: String? = null

            //库存
            var lave_stock: String? = null

            //推送开关
            var is_tui = 0

            //推送范围
            var tui_distance = 0

            //二维码
            var qrcode_url: String? = null
            var original_qrcode_url: String? = null

            //创建时间
            var created_at: String? = null

            //更新时间
            var updated_at: String? = null

            //是否删除
            var is_delete = 0

            //纬度
            var lat: String? = null

            //经度
            var lng: String? = null

            //领取限制
            var limited_num = 0

            //状态
            var status = 0

            //是否平台赠送
            var is_platform = 0

            /**
             * Renaming the accessors keeps their JVM names apart from the explicit is_expired()
             * function below, so the property and the call form compile side by side.
             */
            @get:JvmName("isExpiredValue") @set:JvmName("setExpiredValue") // callers also write is_expired()
            var is_expired = 0
            /**
             * Returns the same backing field, so is_expired() and the property always agree.
             */
            fun is_expired(): Int = is_expired

            //领取数量
            var receive_num = 0

            /**
             * Must stay Serializable like DataBean; a non-serializable value here would make
             * serializing the whole item fail.
             */
            var goods: GoodsBean? = null
            /**
             * Returns one constant for every instance, so the adapter shows all these items with
             * the ITEM_TYPE_THREE layout.
             */
            override fun getItemType(): Int = CouponAdapter.Companion.ITEM_TYPE_THREE

            class GoodsBean : Serializable {
                //礼包名称
                var name: String? = null

                //商城上下架
                var shelf_status = 0

                //礼包状态
                var status = 0

                //图片
                var images: List<String>? = null

                //价格
                var min_price: String? = null
            }
        }
    }
}
