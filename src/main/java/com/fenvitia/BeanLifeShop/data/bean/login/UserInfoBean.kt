/*
 * Realm model for the current user. The open class and the default value on every property give
 * Realm the subclassable, no-argument class it needs.
 */
package com.fenvitia.BeanLifeShop.data.bean.login

import io.realm.RealmObject

/**
 * 本地保存的当前登录用户（Realm 中只保留一条）；isSettedPayPass 由 pay_password 是否为空得出。
 */
open class UserInfoBean : RealmObject() {
    var id: String = ""
    var nickname: String = ""
    var mobile: String = ""
    var status: Int = 0
    var pay_password: String? = null
    var isSettedPayPass: Boolean = false
    var is_sub: Int = 0 // 1 子账号
    var store_id: String = ""
    var store_name: String = ""
    var union_id: String = ""
}
