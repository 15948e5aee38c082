/*
 * Binds one attribute row: its name, its values joined into one line, and add-more, modify and
 * delete taps routed to the adapter's child-click listener.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrsLocalBean

class SelectGoodsAttrsAdapter : BaseQuickAdapter<AttrsLocalBean, BaseViewHolder>(R.layout.layout_item_attrs) {
    override fun convert(helper: BaseViewHolder, item: AttrsLocalBean) {
        helper.setText(R.id.tv_name_standard, item.name)
        // Null or empty values clear the text so a reused row shows no stale values.
        if (item.values.isNullOrEmpty()) {
            helper.setText(R.id.tv_value_attrs, "")
        } else {
            // Join the value names with ";" between them
            val stringBuilder = StringBuilder()
            // Only the last value gets no separator, so values A, B, C give "A;B;C" and a single
            // value gives just its name.
            item.values?.forEachIndexed { index, attrValueBean ->
                if (index == item.values!!.size - 1) {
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
