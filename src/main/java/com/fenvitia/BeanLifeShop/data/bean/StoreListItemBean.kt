package com.fenvitia.BeanLifeShop.data.bean

import io.realm.RealmObject

/**
 * Realm needs an open class with a no-argument constructor, so every field must keep its default.
 */
open class StoreListItemBean(
        var id: String = "",//列表id
        var nickname: String = "",//店员昵称
        var password: String = "",//密码
        var sub_mobile: String ="",//子账号手机号
        var device_no: String = "",//设备号
        var mobile: String = "",//总号
        var store_logo: String = "",//店logo
        var store_id: String = "",//店id
        var store_name: String = ""//店名
    ) : RealmObject()
