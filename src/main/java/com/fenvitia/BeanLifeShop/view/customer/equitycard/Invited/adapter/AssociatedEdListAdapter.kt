/*
 * Binds one bindable card per row of the binding dialog's list, using only the row's bean and the
 * constructor's mType. mType decides whether the corner tag shows and which background it gets.
 * Each bean's selection flag, interests and rule_content.collection_type set the row's highlight,
 * interest line, price and message colors, resolved through the inherited mContext.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.adapter

import android.support.v4.content.ContextCompat
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.AbleBindCardListBean

/**
 * 绑卡Dialog
 *
 * */

class AssociatedEdListAdapter(private val mType: Int) :
    BaseQuickAdapter<AbleBindCardListBean, BaseViewHolder>(R.layout.item_adapter_invite_associated) {
    override fun convert(helper: BaseViewHolder, item: AbleBindCardListBean) {

        // In this library setGone shows the view when the flag is true and sets it GONE otherwise,
        // so the top spacer appears only above the first row.
        helper.setGone(R.id.top_view, (helper.adapterPosition == 0))

        helper.setText(R.id.tv_rule_content_message, item.rule_content_message)
        helper.setText(R.id.tv_card_name, item.card_name.toString())
        helper.setText(R.id.tv_valid_content_message, "有效期：" + item.valid_content_message)

        // The tag is hidden when mType is 1. For 2 it gets the disabled background and for 3 the
        // expired one. Any other value also falls to the disabled background in the when below.
        helper.setGone(R.id.iv_tag_bg, mType != 1)

        // The row's selected state and the check mark both come from is_selected, so changing that
        // flag and rebinding updates both.
        helper.getView<RelativeLayout>(R.id.rl_item).isSelected = item.is_selected
        helper.setGone(R.id.iv_select, item.is_selected)

        helper.setImageResource(
            R.id.iv_tag_bg, when (mType) {
                2 -> {
                    R.drawable.ic_equity_card_disable_bg
                }
                3 -> {
                    R.drawable.ic_equity_card_expired_bg
                }
                else -> {
                    R.drawable.ic_equity_card_disable_bg
                }
            }
        )


        // Interests are joined with 、 and the trailing separator is cut off, so ["a","b"] builds
        // "a、b、" and shows "a、b". The isEmpty check avoids substring(0, -1) on an empty list, and
        // the line is hidden in that case.
        val sb = StringBuilder()
        item.interest.forEach { data ->
            sb.append(data + "、")
        }
        helper.setText(
            R.id.tv_interests, if (item.interest.isEmpty()) ""
            else sb.substring(0, sb.length - 1).toString()

        )
        helper.setGone(R.id.tv_interests, item.interest.isNotEmpty())
        // Types 2 and 5 show the pay price with 元 appended. Types 1, 3 and 4 hide the price and
        // each set their own text and background colors. Any other value matches no branch, so the
        // price visibility and colors stay as the recycled view last had them.
        when (item.rule_content.collection_type) {
            1 -> {
                helper.setGone(R.id.tv_price, false)
                helper.setTextColor(
                    R.id.tv_rule_content_message,
                    ContextCompat.getColor(mContext, R.color.color_F58E0B)
                )
                helper.setBackgroundColor(
                    R.id.tv_rule_content_message,
                    ContextCompat.getColor(mContext, R.color.color_1AFF9D21)
                )
            }
            2, 5 -> {
                helper.setGone(R.id.tv_price, true)
                helper.setText(R.id.tv_price, item.rule_content.pay_rule.price.toString() + "元")
                helper.setTextColor(
                    R.id.tv_rule_content_message,
                    ContextCompat.getColor(mContext, R.color.colorSubRed)
                )
                helper.setBackgroundColor(
                    R.id.tv_rule_content_message,
                    ContextCompat.getColor(mContext, R.color.color_1AFB5657)
                )
            }
            3 -> {
                helper.setGone(R.id.tv_price, false)
                helper.setTextColor(
                    R.id.tv_rule_content_message,
                    ContextCompat.getColor(mContext, R.color.color_3C80EB)
                )
                helper.setBackgroundColor(
                    R.id.tv_rule_content_message,
                    ContextCompat.getColor(mContext, R.color.color_1A4A8EFA)
                )
            }
            4 -> {
                helper.setGone(R.id.tv_price, false)
                helper.setTextColor(
                    R.id.tv_rule_content_message,
                    ContextCompat.getColor(mContext, R.color.color_0BA46C)
                )
                helper.setBackgroundColor(
                    R.id.tv_rule_content_message,
                    ContextCompat.getColor(mContext, R.color.color_1A0BA46C)
                )
            }


        }
    }
}
