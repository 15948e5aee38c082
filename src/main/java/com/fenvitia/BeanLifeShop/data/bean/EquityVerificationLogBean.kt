/*
 * One page of verification log items, plus current and last page numbers.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

data class EquityVerificationLogBean(
    val data: ArrayList<EquityVerificationLogItemBean>,
    val current_page: Int,
    val last_page: Int
)
