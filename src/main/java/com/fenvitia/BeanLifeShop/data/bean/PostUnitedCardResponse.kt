/*
 * Result holding an optional card id and an optional list of failures.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

data class PostUnitedCardResponse(
    val card_id: String?,
    val failure_list: ArrayList<String>?
)
