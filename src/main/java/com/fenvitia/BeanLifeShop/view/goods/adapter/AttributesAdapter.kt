/*
 * Binds each attribute option to a row: its name, a select icon shown when localSelect is true and
 * a tag shown when preSelect is true.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrBean

class AttributesAdapter : BaseQuickAdapter<AttrBean, BaseViewHolder>(R.layout.layout_item_arrtibute_list) {
    override fun convert(helper: BaseViewHolder, item: AttrBean) {
        // Here setGone(id, true) shows a view and false hides it. The divider is hidden only at
        // position itemCount - 2, so with an itemCount of 5 the row at position 3 has no divider.
        helper.setText(R.id.tv_standard_item, item.name)
            .setGone(R.id.ic_select, item.localSelect)
            .setGone(R.id.tv_tag, item.preSelect)
            .setGone(R.id.divider, helper.adapterPosition != itemCount - 2)
    }

}
