/*
 * Supplies a BaseQuickAdapter for VerificationLogBean.DataBean rows, inflating
 * layout_write_off_record_list1 unless the caller passes another layout id;
 * MineWriteOffRecord1Fragment creates it with that default.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record.pages

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean

class MineWriteOffRecord1Adapter(layoutResId: Int = R.layout.layout_write_off_record_list1)
    : BaseQuickAdapter<VerificationLogBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: VerificationLogBean.DataBean) {

    }
}
