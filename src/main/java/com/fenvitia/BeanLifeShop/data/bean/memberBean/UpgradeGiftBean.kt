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

) : Parcelable
