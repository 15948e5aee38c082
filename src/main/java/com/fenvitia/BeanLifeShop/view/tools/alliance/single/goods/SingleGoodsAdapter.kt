/*
 * Renders one goods row with name, price, image and a check icon from the item's local flag. The
 * flag pair copied on by SingleGoodsActivity picks the layout. is_promotion "0" with
 * is_exchange_coupon "1" gives a one-line title and a visible stock line. "1" with "0" gives a
 * two-line title with stock hidden. Any other pair changes neither view, so a recycled row keeps
 * its previous settings.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.goods

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.SingleGoodsListBean

class SingleGoodsAdapter(layoutResId: Int) : BaseQuickAdapter<SingleGoodsListBean.DataBean, BaseViewHolder>(layoutResId) {

    private var preCheckbox: CheckBox ?= null
    private var preCheckItem: SingleGoodsListBean.DataBean ?= null
    override fun convert(helper: BaseViewHolder, item: SingleGoodsListBean.DataBean) {

        val tv_item_title = helper.getView<TextView>(2131232099)
        val tv_item_stock = helper.getView<TextView>(R.id.tv_item_stock)

        if (item.is_promotion() == "0" && item.is_exchange_coupon() == "1") {
            tv_item_title.maxLines = 1
            tv_item_stock.visibility =View.VISIBLE
            helper.setText(R.id.tv_item_stock, "库存：" + item.total_stock)
        } else if (item.is_promotion() == "1" && item.is_exchange_coupon() == "0") {
            tv_item_title.maxLines = 2
            tv_item_stock.visibility =View.GONE
        }

            helper.setText(2131232099, item.name)
                .setText(R.id.tv_item_price, "¥"+item.min_price)
                .setImageResource(R.id.check_box, if (item.isCheckedLocal) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)

        // The image is reloaded on every bind through GlideLoadUtils.
        GlideLoadUtils.loadImg(mContext, helper.getView(R.id.iv_item_image), item.image)

    }

}
