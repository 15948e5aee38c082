/*
 * Binds one balance change per row: title, signed amount, time and resulting balance. is_plus()
 * decides both the sign and the colour, so the two always agree.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberBillListBean

class MemberBillListAdapter : BaseQuickAdapter<MemberBillListBean.DataBean, BaseViewHolder>(R.layout.item_adapter_bill_list) {

    override fun convert(helper: BaseViewHolder,item: MemberBillListBean.DataBean) {
        helper.setText(R.id.tv_title, item.title)
        // is_plus() equal to 0 gives "+" and colorTextRed; any other value gives "-" and
        // colorText. For example, money "5.00" with 0 shows "+5.00".
        helper.setText(R.id.tv_money, if(item.is_plus() == 0) "+" + item.money else "-" + item.money)

        helper.setTextColor(R.id.tv_money, if(item.is_plus() == 0) ContextCompat.getColor(mContext, R.color.colorTextRed) else ContextCompat.getColor(mContext, R.color.colorText))
        helper.setText(R.id.tv_time, TimeUtils.getStrTime6("${item.created_at}"))

        helper.setText(R.id.tv_new_money, "余额：" + item.balance_money + "元")
    }
}
