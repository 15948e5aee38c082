/*
 * Binds each selectable goods row to its name, a line of price, stock and sales, the SPU, a
 * checkbox that mirrors the local checked flag, and a single image path.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.add

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.CouponGoodsListBean

class SelectGoodsAdapter(layoutResId: Int) : BaseQuickAdapter<CouponGoodsListBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: CouponGoodsListBean.DataBean) {
        helper.setText(R.id.tv_goods_name, item.name)
                .setText(R.id.tv_goods_attrs, String.format("¥%s\t\t\t库存:%s\t\t\t销量:%s", item.min_price, item.total_stock, item.sell_num))
                .setText(R.id.tv_goods_spu, item.spu)
                .setChecked(R.id.check_box, item.isCheckedLocal)
        GlideLoadUtils.loadImg(mContext, helper.getView(R.id.iv_image), item.image)
    }
}
