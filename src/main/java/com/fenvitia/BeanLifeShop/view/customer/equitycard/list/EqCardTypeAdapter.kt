/*
 * Binds each EqCardTypeBean to one row of a selectable list, showing its title, its description
 * and a checked or unchecked mark.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.EqCardTypeBean

class EqCardTypeAdapter(data: MutableList<EqCardTypeBean>?):
    BaseQuickAdapter<EqCardTypeBean, BaseViewHolder>(R.layout.item_eq_card_type_layout, data){
    override fun convert(helper: BaseViewHolder, item: EqCardTypeBean) {
        helper.setText(R.id.tv_name_type,item.title)
                .setText(R.id.tv_desc,item.desc)
                    .setImageResource(R.id.ic_select, if (item.localSelect) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected)
    }
}
