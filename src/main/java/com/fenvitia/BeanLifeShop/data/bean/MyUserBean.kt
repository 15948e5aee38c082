/*
 * Immutable holder that nests one UserInfoBean inside MyUserBean, with no logic or checks.
 */
package com.fenvitia.BeanLifeShop.data.bean

class MyUserBean(
        val user: UserInfoBean
) {
    /**
     * Every field is read-only, with no defaults, so callers must supply all ten.
     */
    class UserInfoBean(
            val id: String,
            val account: String,
            val pay_password: String,
            val mobile: String,
            val openid: String,
            val union_id: String,
            val wechat_info: String,
            val status: Int,
            val created_at: String,
            val updated_at: String
    )
}
