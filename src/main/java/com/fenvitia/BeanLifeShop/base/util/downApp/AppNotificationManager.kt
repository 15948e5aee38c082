/*
 * Wraps the system NotificationManager as one process-wide instance that shows download progress
 * in a notification. On Android O and later, createNotificationChannel must run before posting, so
 * that the channel named by channelId exists. sendProgressNotification lazily gets the manager and
 * builds one Builder, then reposts notification 1 on each call. finishProgressNotification reuses
 * that same Builder, so it does nothing until progress has been sent at least once.
 */
package com.fenvitia.BeanLifeShop.base.util.downApp

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import com.fenvitia.BeanLifeShop.R

class AppNotificationManager(private val mContext: Context) {

    /**
     * Created on the first sendProgressNotification call and kept afterwards, so the channel id
     * passed on that first call is the one every later notification uses.
     */
    private var mBuilder: NotificationCompat.Builder? = null

    @RequiresApi(Build.VERSION_CODES.O)//Android版本要求
    fun createNotificationChannel(channelId:String, channelName:String,importance:Int) {
        val channel = NotificationChannel(
            channelId,
            channelName,
            importance
        )

        val notificationManager = mContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AppNotificationManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside the lock stops two threads from each creating one. The context
         * of the first caller is kept and later contexts are ignored.
         */
        fun getInstance(context: Context): AppNotificationManager {
            var appNotificationManager: AppNotificationManager?
            if (null != instance) {
                appNotificationManager = instance
            } else synchronized(this) {
                if (null == instance) {
                    instance = AppNotificationManager(context)
                }
                appNotificationManager = instance
            }
            return appNotificationManager!!
        }
    }

    fun sendProgressNotification(
        progress: Int,
        title: String,
        content: String,
        channelId: String?,
    ) {
        if (mNotificationManager == null) {
            mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        if (mBuilder == null) {
            mBuilder = if (channelId == null) {
                NotificationCompat.Builder(mContext)
            } else {
                NotificationCompat.Builder(mContext, channelId)
            }
        }
        mBuilder!!.setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.icon_app)
        // The maximum is fixed at 100, so progress is read as a percentage; for example, 42 fills
        // 42 of 100. Passing false keeps the bar determinate.
        mBuilder!!.setProgress(100, progress, false)
        mNotificationManager!!.notify(1, mBuilder!!.build())
        // At 100 the notification just posted under id 1 is removed at once, so no progress
        // notification stays behind.
        if (progress == 100) {
            mNotificationManager!!.cancel(1)
        }
    }

    fun finishProgressNotification(finishHint: String, id: Int, pendingIntent: PendingIntent) {
        // mBuilder is only set after mNotificationManager, so when mBuilder is non-null the
        // manager's !! below holds.
        if (mBuilder != null) {
            // setProgress(0, 0, false) removes the bar. The text, intent and auto-cancel stay on
            // the shared builder for any later post.
            mBuilder!!.setContentText(finishHint).setProgress(0, 0, false)
            mBuilder!!.setContentIntent(pendingIntent)
            mBuilder!!.setAutoCancel(true) // 设置点击后取消Notification
            mNotificationManager!!.notify(id, mBuilder!!.build())
        }
    }

    /**
     * Filled lazily by sendProgressNotification; finishProgressNotification reads it without its
     * own null check.
     */
    private var mNotificationManager: NotificationManager? = null

}
