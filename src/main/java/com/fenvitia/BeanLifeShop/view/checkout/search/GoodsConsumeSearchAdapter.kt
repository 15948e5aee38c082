/*
 * Binds each MemberGoodsItemBean search result to a list row, showing either an inline AddWidget
 * or an attribute-chooser frame depending on is_format. The widget gets the shared OnAddClick
 * listener given at construction. Taps on the widget and on the chooser frame are also reported as
 * child clicks, so the hosting screen can handle both.
 */
package com.fenvitia.BeanLifeShop.view.checkout.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.view.container.AddWidget
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean

class GoodsConsumeSearchAdapter(layoutResId: Int, private val listener: AddWidget.OnAddClick) : BaseQuickAdapter<MemberGoodsItemBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: MemberGoodsItemBean) {
        // setData runs for every row, even one whose widget is hidden next, so the widget always
        // holds the listener and item of the row it currently shows.
        helper.getView<AddWidget>(R.id.addwidget).setData(listener, item, 2)
        // setGone's flag means visible: is_format == 0 shows the chooser and hides the add widget;
        // any other value does the reverse. The attribute cart count shows only when shop_cart_num is above zero.
        helper.setGone(R.id.addwidget, item.is_format != 0)
                .setGone(R.id.fl_choose_attrs, item.is_format == 0)
                .setGone(R.id.tv_cart_num_attrs, item.shop_cart_num > 0)

        // Only the first image is shown; a null or empty list skips the loader call entirely.
        if (!item.images.isNullOrEmpty()) {
            GlideLoadUtils.loadImg(mContext, helper.getView(R.id.imv),
                    if (item.images.isNullOrEmpty()) "" else item.images!![0])
        }

        // The price shows min_price. The cart-count text is set even when that view is hidden.
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_price, "¥${item.min_price}")
                .setText(R.id.tv_stock, "库存：${item.stock}件")
                .setText(R.id.tv_cart_num_attrs, "${item.shop_cart_num}")
                .addOnClickListener(R.id.addwidget)
                .addOnClickListener(R.id.fl_choose_attrs)
    }
}
