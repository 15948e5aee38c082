/*
 * Immutable record of one SKU's name, id, stock, price and image, Java-serializable.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable

data class MemberSkuDataBean (

        val name: String,

        val sku_id: String,

        val stock: Long,

        val price: String,

        val default_image: String

):Serializable
