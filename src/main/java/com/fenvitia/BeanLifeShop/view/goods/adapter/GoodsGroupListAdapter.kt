/*
 * Binds goods-type rows: a tick shows when isSelect is true, and each row's separator lines are
 * set by its position.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.GoodsSelect

class GoodsGroupListAdapter : BaseQuickAdapter<GoodsSelect, BaseViewHolder>(
    R.layout.layout_goods_type_list_item
) {
    override fun convert(helper: BaseViewHolder, item: GoodsSelect) {
        helper.setGone(R.id.iv_check, item.isSelect)
        helper.setText(R.id.tv_name, item.name)
        // Only the first row (position 0) shows its top line; every other row hides it.
        if (helper.adapterPosition == 0) {
            helper.setGone(R.id.top_line, true)
        } else {
            helper.setGone(R.id.top_line, false)
        }

        // adapterPosition is zero-based, so the last row is itemCount - 1 and gets no bottom line.
        if (helper.adapterPosition == itemCount - 1) {
            helper.setGone(R.id.bottom_line, false)
        } else {
            helper.setGone(R.id.bottom_line, true)
        }
    }
}
