package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 升级已领服务+礼包
 *
 */
@Parcelize
data class UpgradeGiftBean(
    var activity_id: String? = null,
    var coupon_id: String? = null,
    var number: Long? = null,
    var name: String? = null,
    var preferential_content: String? = null,
    var balance_stock: String? = null,
    var available_type: String? = null,
    var free_amount: String? = null,
    var application_condition: String? = null,
    var valid_time_str: String? = null,
    var coupon_type: Int? = null,
    var type: Int? = null,
    var goods_rule:Int? = null

) : Parcelable {
    /** A coupon gift named by goods_id (the coupon's id) and its count. */
    constructor(goods_id: String?, number: Long?) : this(coupon_id = goods_id, number = number)

    /**
     * A coupon gift named by commodity_id (the coupon's id) and stock_num (its count); the
     * parameters are in the other order only to give this constructor its own JVM signature.
     */
    constructor(stock_num: Long?, commodity_id: String?) : this(coupon_id = commodity_id, number = stock_num)
}
