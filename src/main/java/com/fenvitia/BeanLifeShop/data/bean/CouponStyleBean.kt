/*
 * Mutable holder for original_qrcode_url, bg_res and store_name; each defaults to null or zero, so
 * it can be built empty and filled later.
 */
package com.fenvitia.BeanLifeShop.data.bean

class CouponStyleBean
    (var original_qrcode_url : String? = null ,
    var bg_res: Int = 0,
    var store_name:String? = null)
