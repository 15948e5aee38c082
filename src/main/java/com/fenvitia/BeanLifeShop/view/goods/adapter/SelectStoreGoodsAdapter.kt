/*
 * Binds one goods row for choosing store goods to publish: first image, name, barcode line,
 * selection icon and a published tag whose handling depends on the publish type given at
 * construction.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsItemBean

class SelectStoreGoodsAdapter(private var mPublishType:Int = 2) : BaseQuickAdapter<LibraryGoodsItemBean, BaseViewHolder>(R.layout.layout_item_select_store_goods) {

    override fun convert(helper: BaseViewHolder, item: LibraryGoodsItemBean) {
        GlideLoadUtils.loadImg(mContext, helper.getView(R.id.ic_img_goods), if (item.images.isNullOrEmpty()) "" else item.images!![0])
        helper.setText(R.id.tv_name_goods, item.name)
        helper.setText(R.id.tv_goods_code, if (item.shop_spu.isNullOrBlank()) "" else "商品条码：${item.shop_spu}")
        helper.setImageResource(R.id.ic_select, if (item.localSelect) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)
        // Type 2 shows the tag only when published_offline is 1, type 3 always hides it, and other
        // values leave it as the view already was.
        when(mPublishType){
            2->{
                helper.setText(R.id.view_tag_published,"门店已发布该商品，无法重复发布")
                helper.setGone(R.id.view_tag_published,item.published_offline == 1)
            }
            3->{
                helper.setGone(R.id.view_tag_published,false)
            }
        }
    }
}
