/*
 * Groups the consignee, consultation, refund and user parts of one safeguard order for a
 * multi-type list.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

import com.chad.library.adapter.base.entity.MultiItemEntity

class SafeguardOrderBean : MultiItemEntity {
    /**
     * All four parts start null, so each needs a null check before use.
     */
    var consignee: ConsigneeBean? = null
    var consultation: ConsultationBean? = null
    var refund_info: RefundInfo? = null
    var user_info: UserInfo? = null
    /**
     * Always 1, so every instance maps to the same adapter view type.
     */
    override fun getItemType(): Int = 1
}
