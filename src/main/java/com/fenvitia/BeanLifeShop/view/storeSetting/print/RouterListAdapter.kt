/*
 * Binds each Router from the Wi-Fi screen to a row that shows its name, a lock icon for secured
 * networks, and a signal icon picked from rssi.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.sunmi.cloudprinter.bean.Router

/**
 * description:路由适配器
 * 
 */
class RouterListAdapter : BaseQuickAdapter<Router, BaseViewHolder>(R.layout.item_adapter_router_list) {
    override fun convert(helper: BaseViewHolder, item: Router) {
        helper.setText(R.id.tv_ap_name, item.name)

        // setGone(id, visible) shows the lock only when isHasPwd is true and removes it otherwise.
        helper.setGone(R.id.iv_secret, item.isHasPwd)
        // rssi values 0 to 4 pick the matching icon. Any other value sets no background, so a
        // recycled row keeps its previous icon.
        when(item.rssi){
            0->helper.setBackgroundRes(R.id.iv_signal, R.drawable.ic_singal_0)
            1->helper.setBackgroundRes(R.id.iv_signal, R.drawable.ic_singal_1)
            2->helper.setBackgroundRes(R.id.iv_signal, R.drawable.ic_singal_2)
            3->helper.setBackgroundRes(R.id.iv_signal, R.drawable.ic_singal_3)
            4->helper.setBackgroundRes(R.id.iv_signal, R.drawable.ic_singal_4)
        }

    }

}
