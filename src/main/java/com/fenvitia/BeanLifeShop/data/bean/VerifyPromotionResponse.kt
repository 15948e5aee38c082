/*
 * Wraps only the type string of a promotion verification result.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class VerifyPromotionResponse(val type: String) {

}
