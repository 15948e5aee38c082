/*
 * Groups a list of GoodsSelect entries under a key and a name.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class GoodsListSelectBean(
    var `data`: List<GoodsSelect>,
    var key: String,
    var name: String
)
