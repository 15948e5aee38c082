/*
 * Binds each cart item to a row that shows its image, name, quantity and price. When an item's
 * price was changed, the row shows the original price struck through next to the changed price.
 * Otherwise only the plain price is shown.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle.freegift

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean

/**
 *      des：商品结算列表适配器
 */
class FreeGoodsSettlementAdapter(layoutResId: Int)
    : BaseQuickAdapter<CartItemBean, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder, item: CartItemBean) {
         //商品图片
        GlideLoadUtils.loadImg(mContext, helper.getView<ImageView>(R.id.im_img), item.default_image)
        val tvOldPrice = helper.getView<TextView>(R.id.tv_old_price)

        // An is_changed of 0 shows price alone. Any other value shows both prices. For price "20"
        // and changed_price "15", the row reads a struck "¥20" and "¥15".
        if (item.is_changed == 0) {//是否有改价
            // Visibility is set in both branches, so a recycled row that earlier showed a struck
            // price is hidden again.
            tvOldPrice.visibility = View.GONE
            helper.setText(R.id.tv_price, "¥${item.price}")

        } else {
            tvOldPrice.visibility = View.VISIBLE
            val paint = tvOldPrice.paint
            // Adds strike-through to the flags, so the other paint flags on this view are kept.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            helper.setText(R.id.tv_old_price, "¥${item.price}")
                    .setText(R.id.tv_price, "¥${item.changed_price}")


        }
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_num, "x${item.num}")
    }
}
