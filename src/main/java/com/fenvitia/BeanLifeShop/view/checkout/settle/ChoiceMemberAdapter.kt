/*
 * Fills one member row from a MemberListBean.DataBean: a round avatar, name, mobile, consume
 * status and the formatted recent consume time. A fixed "挂失" tag appears only for members whose
 * is_invalid equals 1.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.MemberListBean

class ChoiceMemberAdapter(layoutResId: Int) :
    BaseQuickAdapter<MemberListBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: MemberListBean.DataBean) {
        GlideLoadUtils.loadCircleAvatar(mContext, helper.getView<ImageView>(R.id.img_avatar), item.avatar)
        helper.setText(R.id.tv_customer_name, item.name)
        // Here setGone makes the view visible when the condition is true and gone when it is
        // false, so the tag is hidden for every other is_invalid value.
        helper.setGone(R.id.tv_loss_tag, item.is_invalid == 1)
        helper.setText(R.id.tv_loss_tag, "挂失")
        helper.setText(R.id.tv_customer_mobile, item.mobile)
        helper.setText(R.id.tv_consume_status, item.consume_status)
        helper.setText(
            R.id.tv_recent_consume_time, TimeUtils.getStrTime(
                item.recent_consume_time
            )
        )
    }
}
