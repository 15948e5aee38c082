package com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean

/**
 * The grid of preset options of one standard on the goods-standard screen. A tap is handled by the
 * screen (it flips isSelect and refreshes); the row shows the option name, highlighted while
 * selected.
 */
class StandardAdapter :
    BaseQuickAdapter<AddStepTwoBean.StandardsBean.OptionsBeanX, BaseViewHolder>(R.layout.item_adapter_standard_option) {

    override fun convert(helper: BaseViewHolder, item: AddStepTwoBean.StandardsBean.OptionsBeanX) {
        val tvOption = helper.getView<TextView>(R.id.tv_option)
        tvOption.text = item.option_name
        tvOption.isSelected = item.isSelect
    }
}
