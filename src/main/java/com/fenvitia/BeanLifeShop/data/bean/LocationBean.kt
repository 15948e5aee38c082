/*
 * Realm-stored location: coordinates as nullable strings plus address, city, city code and
 * district, all starting empty.
 */
package com.fenvitia.BeanLifeShop.data.bean

import io.realm.RealmObject

/**
 * Open so Realm can subclass it; each custom setter only stores the value.
 */
open class LocationBean : RealmObject() {

    //纬度
    var lat:String? = ""
        set(value) {
            field = value
        }

    //经度
    var lng: String? = ""
        set(value) {
            field = value
        }

    //地址
    var location:String? = ""
        set(value) {
            field = value
        }

    //城市
    var city:String?  = ""
        set(value) {
            field = value
        }

    //城市编码
    var cityCode:String? = ""
        set(value) {
            field = value
        }

    //区
    var district:String? = ""
        set(value) {
            field = value
        }
}
