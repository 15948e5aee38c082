/*
 * Binds one recharge record per list row into item_adapter_cash_in_list, building the amount,
 * content and operator lines by joining the record's fields into strings.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.memberBean.RechargeListBean

class CashInDetailAdapter : BaseQuickAdapter<RechargeListBean.DataBean, BaseViewHolder>(R.layout.item_adapter_cash_in_list) {

    override fun convert(helper: BaseViewHolder,item: RechargeListBean.DataBean) {
        helper.setText(R.id.tv_title, item.title)

        // The money value is written as it arrives, between the pay type name and a currency
        // suffix.
        helper.setText(R.id.tv_money, item.pay_type_name + "：" + item.money + "元")
        helper.setText(R.id.tv_content, "充值" + item.money + "元，当前余额" + item.balance_money + "元")
        helper.setText(R.id.tv_time, TimeUtils.getStrTime6("${item.created_at}"))
        helper.setText(R.id.tv_operate_name,"操作员：${item.operate_name}")
    }
}
