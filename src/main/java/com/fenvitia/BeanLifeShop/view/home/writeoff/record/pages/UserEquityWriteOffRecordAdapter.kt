/*
 * Fills one row of the user-side equity-card verification log. It reads the same bean and uses the
 * same nested content list as EquityWriteOffRecordAdapter. It shows no avatar or nickname, and the
 * time is shown without a label prefix.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record.pages

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.EquityVerificationLogItemBean
import com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record.pages.WriteOffRecordNumAdapter

//用户端的权益卡核销记录
class UserEquityWriteOffRecordAdapter : BaseQuickAdapter<EquityVerificationLogItemBean, BaseViewHolder>(R.layout.layout_user_equity_write_off_record_list) {
    override fun convert(helper: BaseViewHolder, item: EquityVerificationLogItemBean) {

        helper.setText(R.id.tv_verification_man, "核销员：${item.operator_name}")
                .setText(R.id.tv_verification_time, TimeUtils.getStrTime6(item.created_at))

        // A fresh inner adapter per bind keeps recycled rows from reusing another entry's content
        // list.
        val writeOffManAdapter = WriteOffRecordNumAdapter()
        val rvLog = helper.getView<RecyclerView>(R.id.recycler_view_log)
        if (rvLog != null) {
            rvLog.layoutManager = LinearLayoutManager(mContext)
            rvLog.adapter = writeOffManAdapter
        }
        // The content is set whether or not the RecyclerView lookup succeeded.
        writeOffManAdapter.setNewData(item.content)

        // Child-click registration lets the host screen respond to taps on the whole row.
        helper.addOnClickListener(R.id.layout_item)
    }
}
