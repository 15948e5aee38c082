/*
 * Adds headers to every outgoing request before it proceeds. Authorization (Bearer token) and
 * Accept JSON are added only when DataHelpUtil holds a non-empty token. The fixed version header
 * is always added.
 */
package com.fenvitia.BeanLifeShop.data.http.interceptor

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 *Here is an interceptor for all request filtering
 */
class HttpPublicParameterInterceptor :Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newBuilder = request.newBuilder()

        // A null or empty token leaves the request without auth headers.
        if(DataHelpUtil.getInstance().token.isNullOrEmpty()){}else{
            newBuilder.addHeader("Authorization", "Bearer " + DataHelpUtil.getInstance().token)
            newBuilder.addHeader("Accept","application/json")
        }
        newBuilder.addHeader("version","c9c6a5a05f2ae593985fc433060c5aee")
        return chain.proceed(newBuilder.build())
    }
}
