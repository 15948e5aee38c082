/*
 * Data class holding a single mutable Int named is_seller.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class DetectSellerBean(var is_seller: Int)
