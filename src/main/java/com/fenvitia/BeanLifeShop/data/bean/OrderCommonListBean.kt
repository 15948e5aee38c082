/*
 * Holds one page of seller-center order data. Each DataBean is one order, with its goods lines as
 * nested OrderGoodsBean objects. Each order also carries an item type, which a multi-item list
 * adapter reads through MultiItemEntity to choose a layout. The caller has to assign that type
 * with setItemType before the adapter reads it.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 *
 * @Des 卖家中心通用的订单信息类 使用在卖家所有订单模块中
 */
class OrderCommonListBean {

    /**
     * Current page number of the list; compare it with last_page to tell whether more pages
     * remain.
     */
    var current_page = 0
    var last_page = 0
    /**
     * Null until set, so callers must null-check before iterating.
     */
    var data: List<DataBean>? = null
    //订单信息
    class DataBean : MultiItemEntity {
        var id: String? = null //订单ID
        var buy_id: String? = null //买家用户ID
        var order_sn: String? = null //订单编号
        var status = 0 //订单状态
        /**
         * Money amounts are kept as strings, not numbers, so parse them before doing any
         * arithmetic.
         */
        var pay_money: String? = null //订单支付金额
        var coupon_money: String? = null //优惠券金额
        var platform_coupon_money: String? = null //平台券 优惠券金额
        var store_real_money: String? = null //实际支付金额
        var transport_money: String? = null //运费
        /**
         * These two discounts are Ints, unlike the string money fields beside them.
         */
        var member_discount = 0
        var store_discount = 0
        var shipment_number: String? = null //物流单号
        var total_goods = 0 //商品总数

        var buyer_name: String? = null //买家名称
        var order_goods: List<OrderGoodsBean>? = null //多条商品

        var expressName: String? = null
        var expressNumber: String? = null

        class OrderGoodsBean {
            var id: String? = null //订单商品ID
            var order_id: String? = null //订单ID
            var spu: String? = null //商品SPU
            var shop_spu: String? = null //组合商品SPU
            var goods_id: String? = null //商品ID
            var sku_id: String? = null //商品SKU
            var goods_name: String? = null //商品名称
            var default_image: String? = null //图片
            var standard_desc: String? = null //分类规格
            var total_num = 0 //购买数量
            var goods_price: String? = null ////商品单价
            var goods_real_money: String? = null ////订单商品结算金额
            var goods_real_unit_price: String? = null ////商品实际单价
        }

        //item 类型
        private var itemType = 0

        /**
         * Sets the value returned by getItemType; without this call every order reports type 0.
         */
        fun setItemType(itemType: Int) {
            this.itemType = itemType
        }

        /**
         * Required by MultiItemEntity; the adapter uses this value to pick the item's view type.
         */
        override fun getItemType(): Int {
            return itemType
        }
    }
}
