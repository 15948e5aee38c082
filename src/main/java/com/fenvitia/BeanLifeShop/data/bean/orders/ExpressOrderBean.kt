/*
 * List item that bundles the consignee, logistics and order info for a multi-type adapter.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

import com.chad.library.adapter.base.entity.MultiItemEntity

class ExpressOrderBean: MultiItemEntity {
    // 物流信息条目类型
    override fun getItemType(): Int {
        // Fixed type 3 picks the logistics layout.
        return 3
    }

    var  consignee: ConsigneeBean? = null
    var  logistics: LogisticsBean? = null
    var  order_info: OrderInfoBean? = null
}
