package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.InterestBean

/**
 * 生意列表设置适配器
 * */

class InvitedUnitedListAdapter(private val type: Int = 0) :
    BaseQuickAdapter<InterestBean, BaseViewHolder>(R.layout.item_invited_store) {
    /**
     * Binds one row showing the name, the tag and the interest list as separate lines.
     */
    override fun convert(helper: BaseViewHolder, item: InterestBean) {
        helper.setText(R.id.tv_card_name, item.name)

        // Only type 0 can show the tag, and only when is_master is 1. Other types always hide it.
        if (type == 0) {
            helper.setGone(R.id.tv_tag, item.is_master == 1)
        } else {
            helper.setGone(R.id.tv_tag, false)
        }

        val sb = StringBuilder()
        if (item.interest.isNotEmpty()) {
            item.interest.forEach { data ->
                sb.append(data.plus("\n"))
            }
            // Items are joined with a line break, so an item that contains a comma stays on one line.
            // For example, ["a","b,c"] shows as two lines.
            val str = sb.substring(0, sb.length - 1)
            helper.setText(R.id.tv_interests, "" + str)
        } else {
            helper.setText(R.id.tv_interests, "")
        }
    }
}
