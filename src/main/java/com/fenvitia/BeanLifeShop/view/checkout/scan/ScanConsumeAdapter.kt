/*
 * Binds MemberGoodsItemBean rows with the given layout. Per row, convert only registers the
 * addwidget child view for clicks.
 */
package com.fenvitia.BeanLifeShop.view.checkout.scan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.container.AddWidget
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean

class ScanConsumeAdapter(layoutResId: Int,
                         onAddClick: AddWidget.OnAddClick) : BaseQuickAdapter<MemberGoodsItemBean, BaseViewHolder>(layoutResId) {

    val onAddClick: AddWidget.OnAddClick = onAddClick

    override fun convert(helper: BaseViewHolder, item: MemberGoodsItemBean) {
        // Taps on addwidget reach the adapter's item-child click listener rather than being
        // handled here.
        helper.addOnClickListener(R.id.addwidget)
    }

}
