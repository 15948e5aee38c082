package com.fenvitia.BeanLifeShop.data.bean.wechat

/**
 * 微信 code 换 access_token 的返回；登录和绑定只用到 unionid。A refused code comes back with a
 * non-zero errcode and its errmsg instead (absent on success, so errcode reads 0).
 */
data class WxLoginBean(
    var unionid: String,
    var errcode: Int = 0,
    var errmsg: String = ""
)
