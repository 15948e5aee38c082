/*
 * Unwraps server replies. For each HTTP 200 reply it parses the body as JSON: a status_code of 0
 * replaces the body with the "data" field, and any other code throws ApiErrorException carrying
 * the server's message and code. A body that isn't JSON passes through unchanged. Any non-200
 * reply gets an empty body.
 */
package com.fenvitia.BeanLifeShop.data.http.interceptor

import com.fenvitia.BeanLifeShop.data.http.error.ApiErrorException

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 *Here to do all http request filtration interceptor
 */
class HttpDefaultInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain?): Response {
        var originaresponse = chain!!.proceed(chain.request())
        var result = ""
        if (originaresponse.code() == 200) {
            // An OkHttp body can be read only once, so the text is kept here and the response is
            // rebuilt with a new body.
            val bodyString = originaresponse.body()!!.string()
            // 解析失败时保留原始响应内容
            result = bodyString
            //解析返回的 JSON，status_code 非 0 时抛出 ApiErrorException
            try {
                val jsonObject = JSONObject(bodyString)
                //成功时只返回 "data" 字段
                val status_code = jsonObject.getInt("status_code")
                if(status_code==0){
                    // If "data" is an object or array, getString returns its JSON text.
                    result = jsonObject.getString("data")
                }else{
                    throw ApiErrorException(jsonObject.getString("message"), jsonObject.getInt("status_code"))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val body = ResponseBody.create(originaresponse.body()!!.contentType(), result)
        originaresponse.body()!!.close()
        val newResponse = originaresponse.newBuilder()
            .body(body).build()
        return newResponse
    }
}
