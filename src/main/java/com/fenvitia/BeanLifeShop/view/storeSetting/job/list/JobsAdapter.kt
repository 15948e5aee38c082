/*
 * Binds each StoreJobBean to a row (job name, divider, delete button and check mark) and registers
 * the tappable child views whose clicks JobsActivity handles in its item-child listener.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.job.list

import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreJobBean

class JobsAdapter(layoutResId: Int) : BaseQuickAdapter<StoreJobBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: StoreJobBean) {
        helper.apply {
            setText(R.id.tv_job_name,item.job_name)
            //第一个条目不展示分割线
            setGone(R.id.view_line,adapterPosition != 0)
            //老板职务不可删除
            getView<LinearLayout>(R.id.layout_delete)?.visibility = if (item.is_boss == 1){
                View.GONE
            }else{
                View.VISIBLE
            }
            // The check mark shows only on rows whose isSelect is true.
            setGone(R.id.ic_check,item.isSelect)
            // Registering these ids is what routes their taps to setOnItemChildClickListener.
            addOnClickListener(R.id.item_select_layout)
            addOnClickListener(R.id.layout_delete)
        }
    }
}
