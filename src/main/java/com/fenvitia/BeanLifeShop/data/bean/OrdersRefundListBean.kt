/*
 * Models one page of refund requests, shaped like the appointment page, with paging numbers and a
 * nullable DataBean list. Each DataBean carries the refund's type, cause and status as Int codes,
 * with display names for cause and status. It also holds contact details, evidence images, the
 * buyer through UserBean and a single OrderGoodsBean. It implements MultiItemEntity the same way,
 * keeping a view type apart from the data that is set through setItemType.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class OrdersRefundListBean {
    var last_page: Int = 0
    var data: MutableList<DataBean>? = null
    var current_page: Int = 0

    class DataBean : MultiItemEntity {

        var refund_type: Int= 0
        /**
         * May be null rather than empty, so check both before indexing.
         */
        var img_content: MutableList<String>? = null
        var contact_mobile: String? = null
        var contact_name: String? = null
        var refund_cause: Int = 0
        var refund_cause_name: String? = null
        var refund_reason: String? = null
        var status: Int = 0
        var status_name: String? = null
        var user: UserBean? = null

        var id: String? = null
        var pay_money: String? = null
        var order_sn: String? = null
        var buy_id: String? = null
        var buy_name: String? = null

        /**
         * One goods line per refund, unlike the appointment rows' goods list; null when absent.
         */
        var order_goods: OrderGoodsBean? = null

        /**
         * Defaults to 0, so every row shares one view type until setItemType assigns another.
         */
        private var itemType: Int = 0//itemViewType
        fun setItemType(itemType: Int) { this.itemType = itemType }
        override fun getItemType() = itemType


        class UserBean {
            var name: String? = null
        }

        class OrderBean {
            var id: Int = 0
            var status: Int = 0
            var status_name: String? = null
            var member_discount: Int= 0//会员操作折扣
            var store_discount: Int = 0// 商家操作折扣
        }

        class OrderGoodsBean {
            var goods_id: String? = null
            var sku_id: String? = null
            var goods_name: String? = null
            var standard_desc: String? = null
            var default_image: String? = null
            var shop_spu: String? = null
            var spu: String? = null
            var unit_price: String? = null
            var order_id: String? = null
            /**
             * Non-null Int defaulting to 0, while the price fields beside it are nullable strings
             * that must be parsed before multiplying by it.
             */
            var total_num: Int = 0
            var goods_price: String? = null
            var goods_real_unit_price: String? = null
            var goods_real_money: String? = null
            var id: String? = null
        }
    }
}
