package com.fenvitia.BeanLifeShop.base.util.downApp

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Downloads a file (the app update) with OkHttp. When context is a DownloadListener (as
 * DownLoadService is), it is told of the start, the progress in percent, the end and a failure.
 */
class DownloadUtils(context: Context) {

    private val listener: DownloadListener? = context as? DownloadListener

    /** Progress is counted on the io thread and reported on the main thread. */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val client = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .build()

    /**
     * Emits the written file once url is saved to path. The transfer runs on the io scheduler,
     * results arrive on the main thread. The file is written to path + ".tmp" first and renamed at
     * the end, so an interrupted download never looks like a finished one.
     */
    fun downLoad(url: String?, path: String): Observable<File> {
        return Observable.fromCallable { save(url, path) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { listener?.onStartDownload() }
                .doOnNext { listener?.onFinishDownload() }
                .doOnError { listener?.onFail(it.message ?: it.toString()) }
    }

    private fun save(url: String?, path: String): File {
        if (url.isNullOrBlank()) throw IOException("下载地址为空")
        val target = File(path)
        target.parentFile?.mkdirs()
        val temp = File("$path.tmp")
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code())
            val body = response.body() ?: throw IOException("响应为空")
            val total = body.contentLength()
            var done = 0L
            var lastPercent = -1
            body.byteStream().use { input ->
                FileOutputStream(temp).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            val percent = (done * 100 / total).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                mainHandler.post { listener?.onProgress(percent) }
                            }
                        }
                    }
                }
            }
        }
        if (target.exists()) target.delete()
        if (!temp.renameTo(target)) throw IOException("无法保存到 $path")
        return target
    }
}
