package com.fenvitia.BeanLifeShop.data.bean.wechat

/**
 * 微信 code 换 access_token 的返回；登录和绑定只用到 unionid。
 */
data class WxLoginBean(
    var unionid: String
)
