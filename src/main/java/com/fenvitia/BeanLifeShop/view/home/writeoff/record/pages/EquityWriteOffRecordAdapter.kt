/*
 * Fills one row of the equity-card verification log list from an EquityVerificationLogItemBean: it
 * shows the user's avatar, name, operator and formatted time, then a nested list of the entry's
 * content. Each bind creates its own WriteOffRecordNumAdapter for the inner RecyclerView. Clicks
 * on layout_item are reported to the owning screen through BaseQuickAdapter's child-click
 * mechanism.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record.pages

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.EquityVerificationLogItemBean
import com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record.pages.WriteOffRecordNumAdapter

class EquityWriteOffRecordAdapter : BaseQuickAdapter<EquityVerificationLogItemBean,BaseViewHolder>(R.layout.layout_equity_write_off_record_list){

    override fun convert(helper: BaseViewHolder, item: EquityVerificationLogItemBean) {

        GlideLoadUtils.loadCircleAvatar(mContext,helper.getView(R.id.icon_avatar),item.user_avatar)

        helper.setText(R.id.tv_nickname,item.user_name)
                .setText(R.id.tv_verification_man,"核销员：${item.operator_name}")
                .setText(R.id.tv_verification_time,"核销时间：${TimeUtils.getStrTime6(item.created_at)}")


        //核销内容列表
        val writeOffManAdapter = WriteOffRecordNumAdapter()
        // A new inner adapter and layout manager are attached on every bind, so a recycled row
        // does not keep showing the previous entry's content list.
        val rvLog = helper.getView<RecyclerView>(R.id.recycler_view_log)
        if (rvLog != null){
            rvLog.layoutManager = LinearLayoutManager(mContext)
            rvLog.adapter = writeOffManAdapter
        }
        // This runs even when recycler_view_log was not found; the data then goes to an adapter
        // that is attached to no view.
        writeOffManAdapter.setNewData(item.content)

        // The owning screen handles this through an OnItemChildClickListener, not through a plain
        // item click listener.
        helper.addOnClickListener(R.id.layout_item)
    }


}
