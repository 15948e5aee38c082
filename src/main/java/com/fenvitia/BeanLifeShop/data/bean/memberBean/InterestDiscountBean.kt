package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * Groups a discount, its type and a user_relation_id as mutable strings.
 */
data class InterestDiscountBean(
    var discount: String,
    var type: String,
    var user_relation_id: String
)
