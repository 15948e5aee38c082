package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import com.fenvitia.BeanLifeShop.data.bean.OnlineBean

/**
 * An online-shop goods item tapped in GoodsLibraryActivity, shown as GoodsSourceActivity shows
 * library goods, with its shelf status; its detail screen loads it as online goods.
 */
class OnlineGoodsSourceActivity : GoodsSourceActivity() {

    companion object {
        /**
         * type is the kind of online goods, as OnlineBean.type: 1 goods listed or delisted by the
         * shop, 2 goods delisted because they sold out.
         */
        fun startGoodsSourceActivity(activity: Activity, bean: OnlineBean, type: Int) {
            val status = when {
                type == 2 -> "已售罄"
                bean.shelf_status == 1 -> "出售中"
                else -> "已下架"
            }
            val lines = arrayListOf(
                "零售价：¥${bean.price}",
                "库存：${bean.total_stock}　　销量：${bean.sell_num}",
                status,
                "单位：${bean.unit_name}",
                "商品编码：${bean.shop_spu}"
            )
            start(activity, OnlineGoodsSourceActivity::class.java, "网店商品", bean.id,
                GoodsLibraryActivity.DATA_PAGE_TYPE_ONLINE, bean.images.firstOrNull(), bean.name, lines)
        }
    }
}
