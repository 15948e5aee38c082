package com.fenvitia.BeanLifeShop.data.bean.goods

/**
 * One standard on a SKU, holding the chosen option and, where present, its parent option.
 */
data class PostOnlineSkuStandardBean(
    // 规格id
    var id: String,
    // 规格名
    var name: String,
    // 规格值
    var option_desc: String,
    // 规格值id
    var option_id: String,
    // 规格值名称
    var option_name: String,
    // 父规格值id
    var parent_option_id: String,
    //父规格值name
    var parent_option_name: String
)
