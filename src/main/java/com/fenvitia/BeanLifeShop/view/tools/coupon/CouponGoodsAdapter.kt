/*
 * Binds each coupon goods row: its name, an ID-and-stock line, a single price or a price range, a
 * checkbox that mirrors the item's local checked flag, and the first image. The first row gets
 * different padding from the rest. BaseQuickAdapter calls convert for every row it binds, so each
 * view is set again on every bind.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon

import android.widget.RelativeLayout
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.CouponGoodsBean

class CouponGoodsAdapter(layoutResId: Int) : BaseQuickAdapter<CouponGoodsBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: CouponGoodsBean.DataBean) {
        helper.setText(R.id.tv_goods_name, item.name)
                .setText(R.id.tv_goods_attrs, String.format("ID：%s　　库存：%s", item.shop_spu, item.total_stock))
                .setText(R.id.tv_goods_price, if (item.min_price == item.max_price) String.format("¥%s", item.min_price)
                else String.format("¥%s~¥%s", item.min_price, item.max_price))
                .setChecked(R.id.check_box, item.isCheckedLocal)
        // A null or empty image list passes an empty path instead of reading index 0.
        GlideLoadUtils.loadImg(mContext, helper.getView(R.id.iv_image), if (item.images.isNullOrEmpty()) "" else item.images[0])
        val relativeLayout: RelativeLayout = helper.getView(R.id.rl_check_good)
        // Only position 0 gets 15dp of top padding. Every other row has 0dp on top, so rows are
        // spaced by their 15dp bottom padding alone.
        if (helper.adapterPosition == 0) {
            relativeLayout.setPadding(SizeUtils.dp2px(20f), SizeUtils.dp2px(15f), SizeUtils.dp2px(20f), SizeUtils.dp2px(15f))
        } else {
            relativeLayout.setPadding(SizeUtils.dp2px(20f), SizeUtils.dp2px(0f), SizeUtils.dp2px(20f), SizeUtils.dp2px(15f))

        }
    }
}
