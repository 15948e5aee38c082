/*
 * Binds each LocalStandardAttrsItemBean row to its name and passes localSelect, with null as
 * false, to setGone for the check icon.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.goods.LocalStandardAttrsItemBean

class StandardsFilterAdapter :
    BaseQuickAdapter<LocalStandardAttrsItemBean, BaseViewHolder>(R.layout.layout_item_standards_filter_list) {


    override fun convert(helper: BaseViewHolder, item: LocalStandardAttrsItemBean) {
        val it = item
        helper.setText(R.id.tv_standard_name, it.name)
        helper.setGone(R.id.ic_check, it.localSelect ?: false)
    }
}
