/*
 * Binds each withdrawal record to a list row, showing its title, its signed amount and its
 * formatted creation time.
 */
package com.fenvitia.BeanLifeShop.view.my.withdrawrecords

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.PaymentListBean

class WithdrawRecordAdapter :
        BaseQuickAdapter<PaymentListBean.DataBean, BaseViewHolder>(R.layout.layout_item_withdraw_record) {
    override fun convert(helper: BaseViewHolder, item: PaymentListBean.DataBean) {
        // An is_plus of exactly "0" shows a plus sign; any other value shows a minus.
        helper.setText(R.id.tv_title, item.cash_title)
                .setText(R.id.tv_money, "${if (item.is_plus == "0") "+" else "-"}${item.cash_amount}")
                .setText(R.id.tv_date, TimeUtils.getStrTime5(item.created_at))
    }

}
