/*
 * Binds one Interest row of the equity card write-off list. It shows the card name, nickname,
 * available balance and validity, plus a checked icon whose clicks reach the host through the
 * adapter's child-click callback. The quantity stepper changes item.select_num on the model itself
 * and refreshes the row in place, so the list data holds each chosen quantity.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.Interest

class EquityCardWriteOffAdapter @JvmOverloads constructor(
    layoutResId: Int = R.layout.item_equity_card_write_off
) : BaseQuickAdapter<Interest, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: Interest) {
		helper.setGone(R.id.top_view, helper.adapterPosition == 1)
		// is_checked is used as the drawable level, so the layout's level-list picks the checked
		// or unchecked image.
		helper.getView<ImageView>(R.id.iv_checked).setImageLevel(item.is_checked)
		helper.addOnClickListener(R.id.iv_checked)

		helper.setText(R.id.tv_balance_no, item.card_name)
		helper.setText(R.id.tv_equity_card_type, item.nickname)
		helper.setText(R.id.tv_equity_card_type, item.nickname)
		//可用数量
		helper.setText(R.id.tv_balance_num, item.balance_num.toString())
		helper.setText(R.id.tv_valid_time, "有效期：${item.valid_time}")

		helper.setText(R.id.tv_num, item.select_num.toString())
		// Level 1 marks minus as inactive at zero and plus as inactive once the selection equals
		// the balance.
		helper.getView<ImageView>(R.id.iv_sub).setImageLevel(if (item.select_num == 0) 1 else 0)
		helper.getView<ImageView>(R.id.iv_add).setImageLevel(
			if (item.select_num == item.balance_num) 1 else 0)

		helper.getView<ImageView>(R.id.iv_sub).setOnClickListener {
			// Decrements only above zero, so select_num never goes negative; the display is
			// refreshed here because the row is not re-bound.
			if (item.select_num > 0) {
				item.select_num--
				helper.setText(R.id.tv_num, item.select_num.toString())
				helper.getView<ImageView>(R.id.iv_sub).setImageLevel(if (item.select_num == 0) 1 else 0)
				helper.getView<ImageView>(R.id.iv_add).setImageLevel(
					if (item.select_num == item.balance_num) 1 else 0)
			}
		}

		helper.getView<ImageView>(R.id.iv_add).setOnClickListener {
			// Increments are capped by both 99 and balance_num; for example, with balance 3 and
			// select 3 the click is ignored.
			if (item.select_num < 99 && item.select_num < item.balance_num) {
				item.select_num++
				helper.setText(R.id.tv_num, item.select_num.toString())
				helper.getView<ImageView>(R.id.iv_sub).setImageLevel(if (item.select_num == 0) 1 else 0)
				helper.getView<ImageView>(R.id.iv_add).setImageLevel(
					if (item.select_num == item.balance_num) 1 else 0)
			}
		}
    }
}
