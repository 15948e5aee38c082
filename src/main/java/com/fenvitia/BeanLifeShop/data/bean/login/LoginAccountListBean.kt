/*
 * Realm model for a saved sub-account; the open class and default values give Realm the
 * subclassable, no-argument class it needs.
 */
package com.fenvitia.BeanLifeShop.data.bean.login

import io.realm.RealmObject

/**
 * 最近登录的子账号，按 nickname 查找、按 created_at（保存时的毫秒时间）排序。
 */
open class LoginAccountListBean : RealmObject() {
    var id: String = ""
    var nickname: String = ""
    var password: String = ""
    var sub_mobile: String = ""
    var deviceNo: String = ""
    var created_at: Long = 0
}
