/*
 * Binds each pended order to one row of the pending order list, filling the order number, the
 * creation time formatted through TimeUtils and a customer name that falls back to a fixed label
 * for walk-in orders.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PendedOrderListBean

class PendOrderListAdapter :
    BaseQuickAdapter<PendedOrderListBean.DataBean, BaseViewHolder>(R.layout.item_adapter_pending_order_list) {
    override fun convert(helper: BaseViewHolder, item: PendedOrderListBean.DataBean) {
        helper.setText(R.id.tv_order_sn, item.order_sn)
        helper.setText(R.id.tv_time, TimeUtils.getStrTime6(item.created_at.toString()))
        // A member id of 0 marks a walk-in customer. A null store_member is treated the same way.
        if((item.store_member?.id ?: 0) == 0){
            helper.setText(R.id.tv_name, "散客")
        }else{
            helper.setText(R.id.tv_name, item.store_member?.name.toString())
        }
    }
}
