/*
 * Binds each BankListBean to one row of item_adapter_bank_list. It fills the bank name, card type
 * and card number text, and picks the logo and background drawables from bank_type through
 * BankResEnum.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.bank

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.BankListBean
import com.fenvitia.BeanLifeShop.data.bean.BankResEnum

class BankCardAdapter : BaseQuickAdapter<BankListBean, BaseViewHolder>(R.layout.item_adapter_bank_list) {
    override fun convert(helper: BaseViewHolder, item: BankListBean) {
        // view_top's visibility depends on whether this is the first row (adapterPosition 0), so
        // only the first card differs from the rest in that spacer.
        helper.setGone(R.id.view_top, helper.adapterPosition == 0)
            .setText(R.id.tv_bank_name, item.bank_name)
            .setText(R.id.tv_card_type_name, item.card_type_name)
            .setText(R.id.tv_card_number, item.card_number)
            .setImageResource(R.id.img_logo_bank, BankResEnum.getBankLogo(item.bank_type))
            .setBackgroundRes(R.id.img_bg_bank, BankResEnum.getBankBgImg(item.bank_type))
    }
}
