/*
 * Posts one notification per JPush custom message, titled with the message text. Tapping it opens
 * MainActivity with page extras chosen from the message's extra JSON. A single lazily built
 * instance is shared, and getInstance must run before showNotification because it stores the
 * Context used for the system service, intents and builder. A counter gives each notification its
 * own id and PendingIntent request code. On Android O and later a high-importance channel is built
 * on first use and registered on every call.
 */
package com.fenvitia.BeanLifeShop.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.CustomMessage;

import com.blankj.utilcode.util.LogUtils;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.view.MainActivity;

public class NotificationUtils {

    /**
     * volatile lets the double-checked null test in getInstance see a fully constructed instance.
     */
    private static volatile NotificationUtils instance;
    private static Context mContext;
    private PendingIntent mPendingIntent;
    private Intent mMainIntent;

    private NotificationChannel mChannel;
    private String id = "shoukuan_channel_01";
    private String name = "收款通知";

    //通知消息数量
    private int mNotificationNum;
    private static final int NOTIFICATION_SHOW_SHOW_AT_MOST = Integer.MAX_VALUE;

    private NotificationUtils() {
    }

    public static NotificationUtils getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NotificationUtils.class) {
                if (instance == null) {
                    instance = new NotificationUtils();
                }
            }
        }
        // The context is replaced on every call, outside the lock, so the most recent caller's
        // context is the one used.
        mContext = ctx;
        return instance;
    }

    public void showNotification(CustomMessage customMessage) {
        mNotificationNum++;
        // Ids run from 1 upward; when the counter reaches Integer.MAX_VALUE it restarts at 1.
        // Posting an id that is already shown replaces that notification.
        if (mNotificationNum == NOTIFICATION_SHOW_SHOW_AT_MOST) {
            mNotificationNum = 1;
        }
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //设置点击通知跳转页面
        LogUtils.dTag("push_test","mMainIntent");
        // A fresh intent is built each time, so extras from an earlier message do not carry over.
        mMainIntent = new Intent(mContext, MainActivity.class);
        // The prefix match needs extra to be exactly this JSON opening, spacing included. A null
        // extra matches neither mark.
        if (customMessage.extra != null && customMessage.extra.startsWith("{\"mark\":\"01\"}")) {
            mMainIntent.putExtra("showPage", 1);
            mMainIntent.putExtra("showPageTab", 0);
        }
        if (customMessage.extra != null && customMessage.extra.startsWith("{\"mark\":\"15\"}")) {
            mMainIntent.putExtra("showPage", 1);
            mMainIntent.putExtra("showPageTab", 1);
        }
        // The notification id is used as the request code, so each notification keeps its own
        // PendingIntent and opens the extras of its own message.
        mPendingIntent = PendingIntent.getActivity(mContext, mNotificationNum, mMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mChannel == null) {
                mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(true);//是否允许震动
                mChannel.enableLights(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                mChannel.setLightColor(Color.RED);
            }
            // Registering a channel whose id already exists keeps the user's settings for it.
            nm.createNotificationChannel(mChannel);
        }
        // The builder is given the same id as the channel, which is how the notification is routed
        // to it on O and later.
        Notification notification = new NotificationCompat.Builder(mContext, id)
                .setContentTitle(customMessage.message)
                .setContentText("豆子生活商家")
                .setSmallIcon(R.drawable.icon_app)
                .setAutoCancel(true)
                .setContentIntent(mPendingIntent)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        nm.notify(mNotificationNum, notification);
    }

}
