package com.fenvitia.BeanLifeShop.data.bean.login

/**
 * 登录接口的返回：tokenArr 和 userInfo 在登录成功时才有；子账号登录不安全时只有 code（850）和
 * sub_mobile，所以这四项都可为 null。
 */
data class LoginBean(
    var code: Int?,
    var sub_mobile: String?,
    var tokenArr: TokenArr?,
    var userInfo: UserInfo?
) {
    data class TokenArr(
        var token: String,
        var expired_at: String, // 登录 token 的过期时间
        var refresh_expired_at: String // 刷新 token 的过期时间
    )

    /**
     * is_sub 为 1 表示子账号；未设置支付密码时 pay_password 为 null 或空串。
     */
    data class UserInfo(
        var id: String,
        var nickname: String,
        var mobile: String,
        var status: Int,
        var pay_password: String?,
        var is_sub: Int,
        var store_id: String,
        var store_name: String,
        var sub_mobile: String,
        var store_info: StoreInfo?
    )

    data class StoreInfo(
        var name: String,
        var logo: String
    )
}
