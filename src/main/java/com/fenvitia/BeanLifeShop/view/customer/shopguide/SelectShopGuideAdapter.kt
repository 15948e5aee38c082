/*
 * Binds each staff entry as either a group header or a selectable staff row. A blank staff_name
 * marks a header showing job_name. Any other entry becomes a row showing the name, with a check
 * icon when selected and a divider unless item.last is set.
 */
package com.fenvitia.BeanLifeShop.view.customer.shopguide

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StaffListBean

/**
 * 加单选择店员
 */
class SelectShopGuideAdapter(layoutResId: Int) :
    BaseQuickAdapter<StaffListBean, BaseViewHolder>(layoutResId) {

    var state_search = false

    override fun convert(helper: BaseViewHolder, item: StaffListBean) {
        if (item.staff_name.isNullOrBlank()) {
            helper.setGone(R.id.tv_guide_group, true)
            helper.setGone(R.id.tv_guide_item, false)
            helper.setGone(R.id.divider, false)
            helper.setText(R.id.tv_guide_group, item.job_name)
        } else {
            helper.setGone(R.id.tv_guide_group, false)
            helper.setGone(R.id.tv_guide_item, true)
            helper.setGone(R.id.divider, !item.last)
            helper.setText(R.id.tv_guide_item, item.staff_name)

            val tv_guide_item = helper.getView<TextView>(R.id.tv_guide_item)
            if (item.select) {
                val d = mContext.resources.getDrawable(R.drawable.icon_check, null)
                // 这一步必须要做,否则不会显示.
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                // The check icon goes in the right-hand compound drawable slot.
                tv_guide_item.setCompoundDrawables(null, null, d, null)
            } else {
                // Clearing all slots removes an icon left over from a recycled view holder that
                // was previously selected.
                tv_guide_item.setCompoundDrawables(null, null, null, null)
            }

            // Row taps reach the adapter's child click listener, and header rows register no such
            // click.
            helper.addOnClickListener(R.id.tv_guide_item)

        }

    }

}
