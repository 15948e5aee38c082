package com.fenvitia.BeanLifeShop.data.bean.wechat

/**
 * 微信 code 换 access_token 的返回；登录和绑定只用到 unionid，errcode 非 0 时 errmsg 说明原因。
 */
data class WxLoginBean(
    var unionid: String = "",
    var errcode: Int = 0,
    var errmsg: String = ""
)
