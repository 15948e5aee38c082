/*
 * Binds each integral config to one row and registers the three child views whose clicks the
 * activity handles. For money 10 and score 100, the row reads "10元=100积分". The default tag is
 * shown only when is_default equals 1.
 */
package com.fenvitia.BeanLifeShop.view.checkout.integralSetting

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InteGralConfigBean

class IntegralSettingAdapter constructor(layoutResId: Int) : BaseQuickAdapter<InteGralConfigBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: InteGralConfigBean) {
        helper.setText(R.id.tv_discount_text, "${item.money}元=${item.score}积分")
                .setText(R.id.tv_discount_ratio, "倍率=${item.rate}")
                .setGone(R.id.tv_default, item.is_default == 1)
                .addOnClickListener(R.id.tv_discount_ratio)
                .addOnClickListener(R.id.tv_discount_text)
                .addOnClickListener(R.id.icon_next)
    }

}
