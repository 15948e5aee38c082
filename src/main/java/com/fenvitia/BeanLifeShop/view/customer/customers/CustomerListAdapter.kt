/*
 * Binds one customer-list row per MemberListBean.DataBean: a circular avatar, name, mobile,
 * consumption status and the last consumption time formatted through TimeUtils.
 */
package com.fenvitia.BeanLifeShop.view.customer.customers

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.MemberListBean

class CustomerListAdapter(layoutResId: Int) : BaseQuickAdapter<MemberListBean.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: MemberListBean.DataBean) {
        GlideLoadUtils.loadCircleAvatar(mContext,helper.getView(R.id.img_avatar),item.avatar)
        helper.setText(R.id.tv_customer_name,item.name)
        // The loss tag is visible only when is_invalid equals 1; any other value sets it to GONE.
        helper.setGone(R.id.tv_loss_tag,item.is_invalid == 1)
        // The label text is set on every bind, whether or not the tag is visible.
        helper.setText(R.id.tv_loss_tag,"挂失")
        helper.setText(R.id.tv_customer_mobile,item.mobile)
        helper.setText(R.id.tv_consume_status,item.consume_status)
        helper.setText(R.id.tv_recent_consume_time, TimeUtils.getStrTime(item.recent_consume_time))

    }
}
