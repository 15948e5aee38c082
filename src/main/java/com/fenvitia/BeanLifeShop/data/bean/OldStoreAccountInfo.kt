/*
 * Holds an old store account's available payment, notice and prompt texts, and status.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class OldStoreAccountInfo(

    var available_payment: String,
    var notice_msg: String,
    var prompt_msg: String,
    var status: Int
)
