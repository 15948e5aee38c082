/*
 * Binds each Content row's interest name and its verify_num, written after a fixed label.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record.pages

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.Content

class WriteOffRecordNumAdapter(layoutResId: Int=R.layout.write_off_record_num): BaseQuickAdapter<Content, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Content) {
        // verify_num is joined to the label by string concatenation, so it shows as it converts to
        // text.
        helper.setText(R.id.tv_verify_name,item.interest_name)
            .setText(R.id.tv_verify_num,"核销次数："+item.verify_num)
    }

}
