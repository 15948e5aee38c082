package com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean

/**
 * The service tags of a goods item (AddGoodsActivity), one check box each. Checking a box sets
 * the tag's isChecked, which the screen reads to send the checked tag ids.
 */
class CheckTypeAdapter(data: ArrayList<AddStepTwoBean.ServiceTagListBean>) :
    BaseQuickAdapter<AddStepTwoBean.ServiceTagListBean, BaseViewHolder>(R.layout.item_adapter_check_type, data) {

    override fun convert(helper: BaseViewHolder, item: AddStepTwoBean.ServiceTagListBean) {
        val ckType = helper.getView<CheckBox>(R.id.ck_type)
        // The listener is dropped while the state is set, so binding does not count as a check.
        ckType.setOnCheckedChangeListener(null)
        ckType.text = item.desc
        ckType.isChecked = item.isChecked
        ckType.setOnCheckedChangeListener { _, isChecked ->
            item.isChecked = isChecked
        }
    }
}
