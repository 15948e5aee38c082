/*
 * Binds each goods type's name, and its description wrapped in full-width parentheses, e.g. desc
 * "abc" shows as （abc）.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.GoodsTypeItemBean

class GoodsTypeAdapter : BaseQuickAdapter<GoodsTypeItemBean, BaseViewHolder>(
    R.layout.layout_item_goods_type
) {
    override fun convert(helper: BaseViewHolder, item: GoodsTypeItemBean) {
        helper.setText(R.id.tv_goods_type_name, item.name)
            .setText(R.id.tv_goods_type_desc, "（${item.desc}）")
    }
}
