/*
 * Binds one card issue or return log entry to a row of the equity card record list. convert fills
 * in the date, issuer, rule text, card name and recipient. It then shows or hides decoration views
 * based on the list type passed to the constructor and on the row position. Last, it tints the
 * rule text according to the entry's collection type.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.equity.InterestCardLogListBean

/**
 * mType is fixed for each adapter, and only the value 2 changes the layout, by showing the tag
 * background and the view_mengceng overlay on every row.
 */
class EquityCardRecordListAdapter( private val mType: Int) :
    BaseQuickAdapter<InterestCardLogListBean, BaseViewHolder>(R.layout.item_adapter_equity_card_record) {


    override fun convert(helper: BaseViewHolder, item: InterestCardLogListBean) {

        // created_at is forced non-null, so an entry without it throws a NullPointerException
        // while binding.
        helper.setText(
            R.id.tv_date,
            TimeUtils.getStrTime1(item.created_at!!, "yyyy-MM-dd HH:mm:ss")
        )

        helper.setText(R.id.tv_operator, "发卡人:${item.operator}")
        helper.setText(R.id.tv_buy_rule_content, item.buy_rule_content.toString())
        helper.setText(R.id.tv_name, item.card_name.toString())
        helper.setText(R.id.tv_user_name, "领卡人:${item.user_name}")

        // setGone makes the view VISIBLE when the condition is true and GONE otherwise.
        helper.setGone(R.id.iv_tag_bg, mType == 2)
        helper.setGone(R.id.view_mengceng, mType == 2)
        // Only the first row, at adapter position 0, shows top_view.
        helper.setGone(R.id.top_view,helper.adapterPosition == 0)

        // Collection types 1 to 4 each pick a matching text colour and tinted background for the
        // rule label. Any other value sets neither, so the label keeps whatever colours the row
        // view already has.
        when (item.collection_type) {
            1 -> {
                helper.setTextColor(
                    R.id.tv_buy_rule_content,
                    ContextCompat.getColor(mContext, R.color.color_F58E0B)
                )
                helper.setBackgroundColor(
                    R.id.tv_buy_rule_content,
                    ContextCompat.getColor(mContext, R.color.color_1AFF9D21)
                )
            }
            2 -> {
                helper.setTextColor(
                    R.id.tv_buy_rule_content,
                    ContextCompat.getColor(mContext, R.color.colorSubRed)
                )
                helper.setBackgroundColor(
                    R.id.tv_buy_rule_content,
                    ContextCompat.getColor(mContext, R.color.color_1AFB5657)
                )
            }
            3 -> {
                helper.setTextColor(
                    R.id.tv_buy_rule_content,
                    ContextCompat.getColor(mContext, R.color.color_3C80EB)
                )
                helper.setBackgroundColor(
                    R.id.tv_buy_rule_content,
                    ContextCompat.getColor(mContext, R.color.color_1A4A8EFA)
                )
            }
            4 -> {
                helper.setTextColor(
                    R.id.tv_buy_rule_content,
                    ContextCompat.getColor(mContext, R.color.color_0BA46C)
                )
                helper.setBackgroundColor(
                    R.id.tv_buy_rule_content,
                    ContextCompat.getColor(mContext, R.color.color_1A0BA46C)
                )
            }
        }
    }
}
