/*
 * Binds each StandardItemBean row to its name, passing localSelect to the select icon's setGone
 * and preSelect to the tag's, with null treated as false.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardItemBean

class StandardsAdapter :
    BaseQuickAdapter<StandardItemBean, BaseViewHolder>(R.layout.layout_item_standards_list) {


    override fun convert(helper: BaseViewHolder, item: StandardItemBean) {
        val it = item
        helper.setText(R.id.tv_standard_item, it.name)
        helper.setGone(R.id.ic_select, it.localSelect ?: false)
        helper.setGone(R.id.tv_tag, it.preSelect ?: false)
        // The flag is false only for the row at position itemCount - 2; with itemCount 5 that is
        // the row at position 3.
        helper.setGone(R.id.divider, helper.adapterPosition != itemCount - 2)
    }
}
