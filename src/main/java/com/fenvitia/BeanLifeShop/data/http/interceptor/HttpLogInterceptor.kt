package com.fenvitia.BeanLifeShop.data.http.interceptor

import android.util.Log

import okhttp3.Interceptor
import okhttp3.Response

import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Logs one line per request (method and URL) and one per answer (status, URL, time taken, and the
 * body size), or the failure. Bodies themselves are not read, so nothing is consumed.
 */
class HttpLogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d(TAG, "--> " + request.method() + " " + request.url())
        val start = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: IOException) {
            Log.d(TAG, "<-- HTTP FAILED " + request.url() + ": " + e)
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        val length = response.body()?.contentLength() ?: -1L
        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " " + request.url()
                + " (" + tookMs + "ms" + (if (length >= 0) ", $length-byte body" else "") + ")")
        return response
    }

    companion object {
        private const val TAG = "HttpLog"
    }
}
