/*
 * Binds group rows whose checkbox and tick depend on a manager flag. In manager mode, rows after
 * the first show a checkbox. Otherwise a tick marks each selected group.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupBean

class GoodsGroupAdapter : BaseQuickAdapter<SelectGroupBean, BaseViewHolder>(
    R.layout.item_adapter_goods_group
) {
    override fun convert(helper: BaseViewHolder, item: SelectGroupBean) {

        helper.setText(R.id.tv_name, item.name)

        // Row 0 never shows a checkbox and is always unchecked, in either mode.
        if (helper.adapterPosition != 0) {
            helper.setGone(R.id.ck_item, ismManager == true)
            helper.setChecked(R.id.ck_item, item.localSelect)
        } else {
            helper.setGone(R.id.ck_item, false)
            helper.setChecked(R.id.ck_item, false)
        }

        // The tick is hidden in manager mode, where the checkbox takes its place.
        if (ismManager == true) {
            helper.setGone(R.id.iv_check, false)
        } else {
            helper.setGone(R.id.iv_check, item.localSelect)
        }
    }

    var ismManager: Boolean = false

    /**
     * This only stores the flag and does not notify the adapter, so rows already bound keep their
     * look until the adapter is refreshed.
     */
    fun setIsManager(isManager: Boolean) {
        ismManager = isManager
    }
}
