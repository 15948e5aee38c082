package com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.GoodsListBean

/**
 * The goods of one tab of the goods manager (GoodsFragment). type is the tab: 1 on sale,
 * 2 delisted, 3 sold out, 4 editing (drafts). Each row shows the goods and the actions of its tab,
 * which GoodsFragment.onItemChildClick handles: tv_obtained (delist), tv_Shelf (list), tv_stock,
 * tv_coupon, tv_invite_gold and tv_delete.
 */
class GoodsAdapter(data: MutableList<GoodsListBean.DataBean>?, private val type: Int) :
    BaseQuickAdapter<GoodsListBean.DataBean, BaseViewHolder>(R.layout.item_adapter_goods_manage, data) {

    override fun convert(helper: BaseViewHolder, item: GoodsListBean.DataBean) {
        // images holds the picture urls separated by commas; the first one is shown, and goods
        // without one show loadImg's no-image picture, so a reused row keeps no earlier picture.
        val image = item.images?.split(",")?.firstOrNull { it.isNotBlank() }
        GlideLoadUtils.loadImg(mContext, helper.getView<ImageView>(R.id.iv_img), image?.trim())
        helper.setText(R.id.tv_name, item.name ?: "")
        helper.setText(R.id.tv_price, "¥${item.min_price ?: "0"}")
        helper.setText(R.id.tv_goods_desc, "库存：${item.total_stock ?: "0"}　　销量：${item.sell_num}")

        helper.setGone(R.id.tv_obtained, type == 1 || type == 3)
        helper.setGone(R.id.tv_Shelf, type == 2)
        helper.setGone(R.id.tv_stock, type != 4)
        helper.setGone(R.id.tv_coupon, type == 1)
        helper.setGone(R.id.tv_invite_gold, type == 1)
        helper.setGone(R.id.tv_delete, type == 2 || type == 4)
        helper.addOnClickListener(
            R.id.tv_obtained, R.id.tv_Shelf, R.id.tv_stock,
            R.id.tv_coupon, R.id.tv_invite_gold, R.id.tv_delete
        )
    }
}
