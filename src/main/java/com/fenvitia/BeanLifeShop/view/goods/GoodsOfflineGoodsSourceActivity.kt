package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import com.fenvitia.BeanLifeShop.data.bean.OfflineBean

/**
 * A store-front goods item tapped in GoodsLibraryActivity, shown as GoodsSourceActivity shows
 * library goods, with its shelf status; its detail screen loads it as store-front goods.
 */
class GoodsOfflineGoodsSourceActivity : GoodsSourceActivity() {

    companion object {
        fun startGoodsSourceActivity(activity: Activity, bean: OfflineBean) {
            val lines = arrayListOf(
                "零售价：¥${bean.price}",
                "库存：${bean.total_stock}　　销量：${bean.sell_num}",
                if (bean.shelf_status == 1) "出售中" else "已下架",
                "单位：${bean.unit_name}",
                "商品编码：${bean.shop_spu}"
            )
            start(activity, GoodsOfflineGoodsSourceActivity::class.java, "门店商品", bean.id,
                GoodsLibraryActivity.DATA_PAGE_TYPE_STORE_FRONT, bean.images.firstOrNull(), bean.name, lines)
        }
    }
}
