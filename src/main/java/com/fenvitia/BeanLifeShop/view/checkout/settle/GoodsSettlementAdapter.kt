/*
 * Binds each cart item in the settlement list to a row showing its image, its name, its quantity
 * as "x" plus num, and its price with "¥" in front.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean

/**
 * 结算商品列表
 */
class GoodsSettlementAdapter(layoutResId: Int) : BaseQuickAdapter<CartItemBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: CartItemBean) {
        GlideLoadUtils.loadImg(mContext, helper.getView(R.id.ivGoodsImage), item.default_image)

        var tvPrice = helper.getView<TextView>(R.id.tv_old_price)
        // When is_changed() is 0, only price shows. Any other value shows price struck through
        // beside changed_price, so price 10 and changed_price 8 render as ¥10 crossed out next to
        // ¥8.
        if (item.is_changed() == 0) {
            tvPrice.visibility = View.GONE
            helper.setText(R.id.tvPrice, "¥" + item.price)
        } else {
            tvPrice.visibility = View.VISIBLE
            helper.setText(R.id.tv_old_price, "¥" + item.price)
                    .setText(R.id.tvPrice, "¥" + item.changed_price)
            val paint = helper.getView<View>(R.id.tv_old_price) as TextView
            // Adding the flag keeps the other paint flags on this view. Because rows are
            // recycled, the GONE branch hides the view instead of clearing the flag.
            paint.paint.flags = paint.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        }

        // Set on every bind, outside the branches, so recycled rows never keep an old name or
        // count.
        helper.setText(R.id.tvGoodsName, item.name)
                .setText(R.id.tvGoodsSpec, "x" + item.num)
    }
}
