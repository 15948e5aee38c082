/*
 * Immutable page of promotion entries plus current and last page numbers; every field is non-null,
 * including each entry's GoodsBean.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

class ExchangeCouponPromotionListBean(val data: ArrayList<DataBean>, val current_page: Int, val last_page: Int) {

    class DataBean(val promotion_id: String,
                   val goods_id: String,
                   val status: Int,
                   val price: String,
                   val stock: String,
                   val begin_time: String,
                   val end_time: String, @get:JvmName("goodsValue") val goods: GoodsBean
                   ) {
        /**
         * The property getter is renamed goodsValue so this getGoods() avoids a JVM signature
         * clash; both return the same object.
         */
        fun getGoods() = goods // ExchangeInfoActivity's call form

        class GoodsBean(val id: String, val name: String, val images: String, val min_price: String)
    }

}
