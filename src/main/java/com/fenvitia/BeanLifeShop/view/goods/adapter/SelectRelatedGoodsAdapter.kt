/*
 * Binds one library goods row: first image, name, barcode line, a spec line and a checked or
 * unchecked icon from localSelect.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.SkusItemBean

class SelectRelatedGoodsAdapter : BaseQuickAdapter<LibraryGoodsItemBean, BaseViewHolder>(R.layout.layout_item_select_related_goods) {
    override fun convert(helper: BaseViewHolder, item: LibraryGoodsItemBean) {
        // With no images an empty string is passed to the loader; otherwise the first image is
        // loaded.
        GlideLoadUtils.loadImg(
            mContext, helper.getView(R.id.ic_img_goods), if (item.images.isNullOrEmpty())
                ""
            else
                item.images!![0]
        )
        helper.setText(R.id.tv_name_goods, item.name)
        // A blank or null shop_spu leaves the code line empty instead of showing the bare label.
        helper.setText(R.id.tv_goods_code, if (item.shop_spu.isNullOrBlank()) "" else "商品条码：${item.shop_spu}")
        // When is_format is 1, skus must hold an entry; the first one's standard_desc is shown and
        // the multi-spec view hidden, otherwise the reverse.
        if (item.is_format == 1) {
            helper.setText(R.id.tv_sku_name, (item.skus?.get(0) as SkusItemBean).standard_desc.toString())
            helper.setGone(R.id.tv_sku_name, true)
            helper.setGone(R.id.tv_sku_multi, false)
        } else {
            helper.setGone(R.id.tv_sku_name, false)
            helper.setGone(R.id.tv_sku_multi, true)
        }

        helper.setImageResource(R.id.ic_select, if (item.localSelect) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)

    }
}
