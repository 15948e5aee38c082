/*
 * Same as LoginMapper: it saves the response's user data through DataHelpUtil and passes the
 * identical LoginBean downstream.
 */
package com.fenvitia.BeanLifeShop.data.http.common

import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

import io.reactivex.functions.Function

internal object WxLoginMapper : Function<LoginBean, LoginBean> {
    override fun apply(it: LoginBean): LoginBean {
        DataHelpUtil.instance.saveUserData(it)

        return it
    }
}
