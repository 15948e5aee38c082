package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.GoodsBean
import kotlinx.android.synthetic.main.activity_goods_source.*

/**
 * The goods a tap on the goods library list opens (GoodsLibraryActivity): the item as the list
 * holds it (picture, name, price, stock, sales, sales channels, unit, codes), with the way on to
 * its full detail screen (GoodsDetailActivity, which edits, lists/delists and deletes it).
 * GoodsOfflineGoodsSourceActivity and OnlineGoodsSourceActivity show store-front and online goods
 * the same way; each companion puts its bean's fields into the extras read here.
 */
open class GoodsSourceActivity : BaseActivity() {

    companion object {
        const val GOODS_ID = "goods_id"
        const val DETAIL_TYPE = "detail_type"
        const val TITLE = "title"
        const val IMAGE = "image"
        const val NAME = "name"
        const val LINES = "lines"

        fun startGoodsSourceActivity(activity: Activity, bean: GoodsBean) {
            val lines = arrayListOf(
                "零售价：¥${bean.price}",
                "库存：${bean.total_stock}　　销量：${bean.sell_num}",
                "销售渠道：${bean.source_names.joinToString(" ")}",
                "单位：${bean.unit_name}",
                "商品编码：${bean.shop_spu}"
            )
            start(activity, GoodsSourceActivity::class.java, "商品库商品", bean.id,
                GoodsLibraryActivity.DATA_PAGE_TYPE_LIBRARY, bean.images.firstOrNull(), bean.name, lines)
        }

        /** detailType is the page type GoodsDetailActivity loads the goods with ("1", "2" or "3"). */
        internal fun start(
            activity: Activity, cls: Class<out GoodsSourceActivity>, title: String, goodsId: String,
            detailType: Int, image: String?, name: String, lines: ArrayList<String>
        ) {
            val intent = Intent(activity, cls)
            intent.putExtra(TITLE, title)
            intent.putExtra(GOODS_ID, goodsId)
            intent.putExtra(DETAIL_TYPE, detailType.toString())
            intent.putExtra(IMAGE, image)
            intent.putExtra(NAME, name)
            intent.putStringArrayListExtra(LINES, lines)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_source)
        val goodsId = intent.getStringExtra(GOODS_ID) ?: ""
        val detailType = intent.getStringExtra(DETAIL_TYPE) ?: GoodsLibraryActivity.DATA_PAGE_TYPE_LIBRARY.toString()

        tv_title.text = intent.getStringExtra(TITLE) ?: "商品详情"
        iv_back.clickListener {
            onBackPressed()
        }
        GlideLoadUtils.loadImg(this, iv_img, intent.getStringExtra(IMAGE))
        tv_name.text = intent.getStringExtra(NAME)
        tv_goods_desc.text = intent.getStringArrayListExtra(LINES)?.joinToString("\n") ?: ""
        tv_detail.visibility = if (goodsId.isEmpty()) View.GONE else View.VISIBLE
        tv_detail.clickListener {
            GoodsDetailActivity.startGoodsDetailActivity(this, detailType, goodsId)
        }
    }
}
