/*
 * Binds one standard row: its name, its options joined into one line, and add-more, modify and
 * delete taps routed to the adapter's child-click listener.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean

class SelectStandardsAdapter : BaseQuickAdapter<StandardLocalBean, BaseViewHolder>(R.layout.layout_item_standards) {
    override fun convert(helper: BaseViewHolder, item: StandardLocalBean) {
        helper.setText(R.id.tv_name_standard, item.name)

        // Null or empty options clear the text so a reused row shows no stale options.
        if (item.options.isNullOrEmpty()) {
            helper.setText(R.id.tv_value_attrs, "")
        } else {
            // Join the option names with ";" between them
            val stringBuilder = StringBuilder()
            // Only the last option gets no separator, so options Red, Blue give "Red;Blue" and one
            // option gives just its name.
            item.options?.forEachIndexed { index, attrValueBean ->
                if (index == item.options!!.size - 1) {
                    stringBuilder.append(attrValueBean.name)
                } else {
                    stringBuilder.append(attrValueBean.name + ";")
                }
            }
            helper.setText(R.id.tv_value_attrs, stringBuilder.toString())
        }
        helper.addOnClickListener(R.id.tv_add_more)
        helper.addOnClickListener(R.id.ic_modify_standard)
        helper.addOnClickListener(R.id.ic_delete_standard)

    }
}
