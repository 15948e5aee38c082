/*
 * Shows card background styles in a list: each row loads the style's mini_url thumbnail and shows
 * a check mark when local_checked is set.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CardStyleItemBean

class CardBgAdapter : BaseQuickAdapter<CardStyleItemBean, BaseViewHolder>(R.layout.layout_item_equity_card_background_res) {

    override fun convert(helper: BaseViewHolder, item: CardStyleItemBean) {
        GlideLoadUtils.loadImg(this.mContext, helper.getView<ImageView>(R.id.iv_res), item.mini_url)
        // The adapter only reads local_checked; whoever changes it must refresh the adapter to
        // redraw.
        helper.setVisible(R.id.iv_checked, item.local_checked)
    }
}
