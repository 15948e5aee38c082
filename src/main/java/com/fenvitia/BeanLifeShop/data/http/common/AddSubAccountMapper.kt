/*
 * RxJava map step that persists a login response and returns the same LoginBean unchanged. It
 * takes password, device_no and nickname from its constructor, because the response does not carry
 * them.
 */
package com.fenvitia.BeanLifeShop.data.http.common

import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

import io.reactivex.functions.Function

internal class AddSubAccountMapper(private val password: String, private val device_no: String,private val nickname: String) : Function<LoginBean, LoginBean> {
    override fun apply(it: LoginBean): LoginBean {
        DataHelpUtil.instance.saveUserData(it)
        // Store account info is saved only when both userInfo and store_info are present. The
        // recent-account entry needs only userInfo, and it uses the constructor's nickname rather
        // than the response's.
        it.userInfo?.let { userInfo ->
            userInfo.store_info?.let { store_info ->

                DataHelpUtil.instance.saveStoreAccountInfo(userInfo.id, userInfo.nickname, password
                        , userInfo.sub_mobile, userInfo.mobile, userInfo.store_id, store_info.name, store_info.logo, device_no)

            }
            DataHelpUtil.instance.saveRecentAccountList(it.userInfo?.id ?: "0" , nickname, password, it.userInfo?.sub_mobile?:""
                    ,device_no)

        }

        return it
    }
}
