package com.fenvitia.BeanLifeShop.data.bean.login

import io.realm.RealmObject

/**
 * 本地保存的登录 token（Realm 中只保留一条）。
 */
open class TokenInfoBean : RealmObject() {
    var token: String = ""
    var expired_at: String = "" // 登录 token 的过期时间
    var refresh_expired_at: String = "" // 刷新 token 的过期时间
}
