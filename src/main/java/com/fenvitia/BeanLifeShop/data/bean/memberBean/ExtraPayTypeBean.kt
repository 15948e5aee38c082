/*
 * Mutable holder pairing used money and bean counts, defaulting to zero, with available amounts as
 * nullable text.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

class ExtraPayTypeBean {
    var use_money: Int = 0
    var use_bean: Int = 0
    var available_money: String? = null
    var available_bean: String? = null
}
