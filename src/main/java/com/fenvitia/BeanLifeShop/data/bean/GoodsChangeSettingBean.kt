/*
 * Serializable pairing of a setting code, its name and a selection flag.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.io.Serializable

class GoodsChangeSettingBean(
    var code: Int,
    var name: String,
    var isSelect: Boolean
) : Serializable
