/*
 * Models one page of appointment orders for a list whose rows can use more than one layout. The
 * outer object carries the paging numbers and a nullable list of DataBean rows. Each DataBean
 * holds buyer, address and status fields plus its goods lines. It implements MultiItemEntity so a
 * multi-type adapter can read getItemType. The item type is not part of the order data; it stays 0
 * until code calls setItemType.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class OrdersAppointmentListBean {
    var last_page: Int = 0
    /**
     * Null until set, so readers must handle a missing list as well as an empty one.
     */
    var data: MutableList<DataBean>? = null
    var current_page: Int = 0

    class DataBean : MultiItemEntity {

        var nick_name: String? = null
        var order_sn: String? = null
        var order_type: Int = 0
        var service_fee: String? = null
        var receiver_name: String? = null
        var receiver_mobile: String? = null
        var region_name: String? = null
        var province_name: String? = null
        var city_name: String? = null
        var area_name: String? = null
        var address_info: String? = null
        var status: Int = 0
        var goods_info: List<OrderGoodsBean>? = null
        var id: String? = null

        /**
         * Nothing here sums goods_info into this count; it stays 0 unless something assigns it.
         */
        var totalGoodsCount: Int = 0 // 商品总数量

        private var itemType: Int = 0//itemViewType
        fun setItemType(itemType: Int) { this.itemType = itemType }
        override fun getItemType() = itemType


        class OrderBean {
            var id: Int = 0
            var status: Int = 0
            var status_name: String? = null
            var member_discount: Int= 0//会员操作折扣
            var store_discount: Int = 0// 商家操作折扣
        }

        class OrderGoodsBean {
            var sku: String? = null
            var spu: String? = null
            var shop_sku: String? = null
            var shop_spu: String? = null
            var unit_price: String? = null
            var sku_id: String? = null
            var goods_id: String? = null
            var goods_name: String? = null
            var standard_desc: String? = null
            var goods_image: String? = null
            /**
             * Nullable Int defaulting to 0, so a sum over goods lines must handle null separately
             * from zero.
             */
            var number: Int? = 0
        }
    }
}
