/*
 * Binds one equity card row: name, rule text, validity and the joined interest list. It also sets
 * a tag, an overlay and a price, styled by the list type and by the card's collection type. mType
 * is fixed per adapter, so every row in one list shares the same tag and overlay choice.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.equity.InterestCardListBean

class EquityCardListAdapter(private var mType: Int) : BaseQuickAdapter<InterestCardListBean, BaseViewHolder>(R.layout.item_adapter_equity_card) {

  override fun convert(helper: BaseViewHolder, item: InterestCardListBean) {
    // Only the row at adapter position 0 shows top_view; setGone's second argument is whether the
    // view is visible.
    val position = helper.adapterPosition
    when (position) {
      0 -> {
        helper.setGone(R.id.top_view, true)
      }
      else -> {
        helper.setGone(R.id.top_view, false)
      }
    }

    helper.setText(R.id.tv_rule_content_message, item.rule_content_message)
    helper.setText(R.id.tv_card_name, item.card_name.toString())
    helper.setText(R.id.tv_valid_content_message, "有效期：" + item.valid_content_message)

    // Type 1 hides the tag, types 2 and 3 also show the overlay, and only type 3 uses the expired
    // background.
    helper.setGone(R.id.iv_tag_bg, mType != 1)
    helper.setGone(R.id.iv_united_card, item.is_united_card == 1)
    helper.setGone(R.id.view_mengceng, mType == 2 || mType == 3)
    helper.setImageResource(R.id.iv_tag_bg, when (mType) {
      1 -> {
        R.drawable.ic_equity_card_disable_bg
      }
      2 -> {
        R.drawable.ic_equity_card_disable_bg
      }
      3 -> {
        R.drawable.ic_equity_card_expired_bg
      }
      else -> R.drawable.ic_equity_card_disable_bg
    })

    // Each interest is followed by 、 and the last character is trimmed, so [A, B] becomes "A、B、"
    // and then "A、B"; an empty list gives empty, hidden text.
    val sb = StringBuilder()
    item.interest.forEach {
      sb.append("$it、")
    }
    helper.setText(R.id.tv_interests, if (item.interest.isEmpty()) "" else sb.substring(0, sb.length - 1).toString())
    helper.setGone(R.id.tv_interests, item.interest.isNotEmpty())

    // The collection type picks the rule text colors; types 2 and 5 also fill tv_pay_count with
    // the price's text followed by 元.
    when (item.rule_content.collection_type) {
      1 -> {
        helper.setGone(R.id.tv_pay_count, false)
        helper.setTextColor(R.id.tv_rule_content_message, ContextCompat.getColor(mContext, R.color.color_F58E0B))
        helper.setBackgroundColor(R.id.tv_rule_content_message, ContextCompat.getColor(mContext, R.color.color_1AFF9D21))
      }
      2, 5 -> {
        helper.setGone(R.id.tv_pay_count, true)
        helper.setText(R.id.tv_pay_count, item.rule_content.pay_rule.price.toString() + "元")
        helper.setTextColor(R.id.tv_rule_content_message, ContextCompat.getColor(mContext, R.color.colorSubRed))
        helper.setBackgroundColor(R.id.tv_rule_content_message, ContextCompat.getColor(mContext, R.color.color_1AFB5657))
      }
      3 -> {
        helper.setGone(R.id.tv_pay_count, false)
        helper.setTextColor(R.id.tv_rule_content_message, ContextCompat.getColor(mContext, R.color.color_3C80EB))
        helper.setBackgroundColor(R.id.tv_rule_content_message, ContextCompat.getColor(mContext, R.color.color_1A4A8EFA))
      }
      4 -> {
        helper.setGone(R.id.tv_pay_count, false)
        helper.setTextColor(R.id.tv_rule_content_message, ContextCompat.getColor(mContext, R.color.color_0BA46C))
        helper.setBackgroundColor(R.id.tv_rule_content_message, ContextCompat.getColor(mContext, R.color.color_1A0BA46C))
      }
    }
    // This runs after the branches above and hides tv_pay_count for united cards; for other cards
    // the branches above decide its visibility.
    if (item.is_united_card == 1) helper.setGone(R.id.tv_pay_count, false)

  }

}
