/*
 * Holds a count alongside three integer ids, one of them a card id.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class SelectedInterestBean(
    var num: Int,
    var uicr_id: Int,
    var sucr_id: Int,
    var card_id: Int
)
