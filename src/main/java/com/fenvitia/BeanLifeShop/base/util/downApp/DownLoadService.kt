/*
 * Runs an APK download in an Android service, started either by binding or by startService with
 * the URL in the "download" extra. Each entry point makes sure the notification channel exists,
 * then starts a download to the path from InstallUtils.getApkDec unless one is still running. The
 * service stops itself when the download completes or fails. As a DownloadListener it logs each
 * event, forwards it to an optional client callback and mirrors progress into the shared progress
 * notification.
 */
package com.fenvitia.BeanLifeShop.base.util.downApp

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLifeShop.base.util.InstallUtils
import io.reactivex.disposables.Disposable

class DownLoadService : Service(), DownloadListener {
    inner class DownLoadBinder : Binder() {
        /**
         * Lets a bound client reach the service, for example to call setResultCallback.
         */
        fun getService(): DownLoadService {
            return this@DownLoadService
        }
        @get:JvmName("serviceValue") // callers also write .service
        val service: DownLoadService get() = this@DownLoadService
    }

    /**
     * Null until a client sets it. Each listener method checks it before forwarding, so with no
     * client the events are only logged.
     */
    var callback: DownloadListener? = null

    fun setResultCallback(callback: DownloadListener) {
        this.callback = callback
    }

    /**
     * The download that is running, if any. A bind or a start while it runs adds no second
     * download to the same path.
     */
    private var mDownload: Disposable? = null

    /**
     * The download starts on a bind as well as on a start, unless one is already running.
     */
    override fun onBind(intent: Intent?): IBinder? {
        val url: String? = intent!!.getStringExtra("download")
        // Notification channels exist only from Android O. On older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppNotificationManager.getInstance(this).createNotificationChannel(CHANNEL_ID,CHANNEL_NAME,IMPORTANCE_LEVEL)

        }
        val path=InstallUtils.getApkDec(this)
        // The test is true when mDownload is null (null != false) or disposed, so a first call or
        // a finished download starts a new one while a running one is left alone. The service
        // passes itself to DownloadUtils.
        if (mDownload?.isDisposed != false) mDownload = DownloadUtils(this).downLoad(url, path).
        subscribe({
            LogUtils.d("正常完成")
            // On success the service is stopped through checkPermissionApp. On error, the message
            // is logged and the service stops directly.
            checkPermissionApp(InstallUtils.getApkDec(this))
        },
            {
                LogUtils.e("下载出错：" + it.message)
                stopSelf()
            })
        return DownLoadBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url: String? = intent!!.getStringExtra("download")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           AppNotificationManager.getInstance(this).createNotificationChannel(CHANNEL_ID, CHANNEL_NAME, IMPORTANCE_LEVEL)
        }
        val path=InstallUtils.getApkDec(this)
        // Same start as in onBind, so whichever entry point runs first begins the download and the
        // other finds it running.
        if (mDownload?.isDisposed != false) mDownload = DownloadUtils(this).downLoad(url, path).
        subscribe({
            LogUtils.d("正常完成")
            checkPermissionApp(InstallUtils.getApkDec(this))
        },{
            LogUtils.e("下载出错：" + it.message)
            stopSelf()
        })
        // A service killed during the download is restarted with its intent again, so the !!
        // above always has one.
        return START_REDELIVER_INTENT
    }



    /**
     * Texts and ids for the notification. CHANNEL_ID ties the channel created on entry to the
     * progress notifications posted in onProgress.
     */
    val title = "豆子生活商家"
    val content = "正在下载"
    val finishHint = "下载完成，点击安装"
    val CHANNEL_ID = "com_fenvitia_download"
    val CHANNEL_NAME="下载通知"
    val IMPORTANCE_LEVEL= NotificationManager.IMPORTANCE_DEFAULT
    val notifiId= 1201
    var savePath: String? = ""

    override fun onStartDownload() {
        LogUtils.i("开始下载")
    }

    /**
     * Progress goes to the bound client first, then to the notification, which treats it as a
     * value out of 100.
     */
    override fun onProgress(progress: Int) {
        LogUtils.i("下载进度：$progress")
        if (callback != null) {
            callback!!.onProgress(progress)
        }
        val notificationManager = AppNotificationManager.getInstance(this@DownLoadService)
        notificationManager.sendProgressNotification(progress, title, content, CHANNEL_ID)
    }

    /**
     * Only relays to the callback. The progress notification is removed by
     * sendProgressNotification when progress reaches 100.
     */
    override fun onFinishDownload() {
        LogUtils.d("下载完成")
        if (callback != null) {
            callback!!.onFinishDownload()
        }

    }

    override fun onFail(errorInfo: String) {
        if (callback != null) {
            callback!!.onFail(errorInfo)
        }
        LogUtils.e("下载失败：$errorInfo")
    }

    /**
     * Called when a download completes; it stops the service.
     */
    private fun checkPermissionApp(path: String) {
        stopSelf()
    }

}
