/*
 * Binds each Content entry of a write-off record detail to one row of
 * layout_item_equity_card_writeoff_detail. BaseQuickAdapter calls convert once per row, which
 * copies the interest name, verify number, card validity time and source into four text views.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.Content

class EquityWriteOffRecordDetailAdapter :
    BaseQuickAdapter<Content,BaseViewHolder>(R.layout.layout_item_equity_card_writeoff_detail){
    override fun convert(helper: BaseViewHolder, item: Content) {
        helper.setText(R.id.tv_interest_name,item.interest_name)
                .setText(R.id.tv_verify_num,item.verify_num)
                .setText(R.id.tv_card_valid_time,item.card_valid_time)
                .setText(R.id.tv_source,item.source)
    }

}
