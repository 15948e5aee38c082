/*
 * Wraps one store's details in a nullable store_info, whose nested fields start as zero, null or
 * empty until assigned.
 */
package com.fenvitia.BeanLifeShop.data.bean

class StoresInfoBean{

    /**
     * Null until assigned, so callers need a null check before reading it.
     */
    var store_info:StoreInfoBean?=null


    class StoreInfoBean{
        var status:Int=0
        var content_status:Int=0
        var id: Int = 0
        var category: Int = 0
        var name: String? = null
        /**
         * Unlike its neighbours, this is a val with an empty default.
         */
        val category_name: String = ""
        var logo: String? = null
        var contact_mobile: String? = null
        var star: String? = null
        var province_name: String? = null
        var city_name: String? = null
        var area_name: String? = null
        var region_name: String? = null
        var address_info: String? = null
        var lng: String? = null
        var lat: String? = null
        var content: String? = null
    }
}
