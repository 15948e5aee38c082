// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK): the push service, here a local
// recorder, plus a way for a run to post a push to the app.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * setAlias records the alias and answers code 0 on the main thread; reportNotificationOpened
 * records the message id. {@link #postPush} sends a push as the SDK delivers it: an explicit
 * broadcast to the app's receiver (base.service.MyReceiver) with the JPush action and extras.
 * A notification posted with a title and text stays posted until {@link #openNotification} taps it.
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    /** The app's push receiver, which the app's manifest declares. */
    public static final String RECEIVER_CLASS = "com.fenvitia.BeanLifeShop.base.service.MyReceiver";
    /** The activity a tapped notification opens (the push's uri_activity), which reads its JMessageExtra. */
    public static final String OPEN_ACTIVITY_CLASS = "com.fenvitia.BeanLifeShop.view.MainActivity";

    private static final String TAG = "JPushInterface";
    private static final List<String> OPENED = new ArrayList<>();
    private static final List<Bundle> POSTED = new ArrayList<>();
    private static volatile String alias;

    private JPushInterface() {
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        Log.i(TAG, "setAlias " + newAlias);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.gotResult(0, newAlias, new LinkedHashSet<>()));
        }
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        Log.i(TAG, "reportNotificationOpened " + msgId + " sdk " + whichPushSDK);
        synchronized (OPENED) {
            OPENED.add(msgId);
        }
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }

    /** The message ids reported opened, oldest first. */
    public static List<String> getOpenedReports() {
        synchronized (OPENED) {
            return new ArrayList<>(OPENED);
        }
    }

    /** Sends the push broadcast (action and extras as JPush delivers them) to the app's receiver. */
    public static void postPush(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action)
                .setClassName(context.getPackageName(), RECEIVER_CLASS)
                .setPackage(context.getPackageName());
        intent.putExtras(extras != null ? extras : new Bundle());
        context.sendBroadcast(intent);
    }

    /** A custom message: MESSAGE_RECEIVED with the message and its extra JSON. */
    public static void postCustomMessage(Context context, String message, String extraJson) {
        Bundle b = new Bundle();
        b.putString(EXTRA_MESSAGE, message);
        b.putString(EXTRA_EXTRA, extraJson);
        postPush(context, ACTION_MESSAGE_RECEIVED, b);
    }

    /** A notification: NOTIFICATION_RECEIVED with its id and extra JSON. */
    public static void postNotification(Context context, int notificationId, String extraJson) {
        Bundle b = new Bundle();
        b.putInt(EXTRA_NOTIFICATION_ID, notificationId);
        b.putString(EXTRA_EXTRA, extraJson);
        postPush(context, ACTION_NOTIFICATION_RECEIVED, b);
    }

    /**
     * A notification as JPush delivers it: NOTIFICATION_RECEIVED with its title, text, extras
     * (JSON), message id and notification id. It stays posted; answers its notification id.
     */
    public static int postNotification(Context context, String title, String text, String extrasJson) {
        Bundle b = new Bundle();
        synchronized (POSTED) {
            POSTED.add(b);
            b.putInt(EXTRA_NOTIFICATION_ID, POSTED.size());
        }
        b.putString(EXTRA_MSG_ID, String.valueOf(58000000000L + b.getInt(EXTRA_NOTIFICATION_ID)));
        b.putString(EXTRA_NOTIFICATION_TITLE, title);
        b.putString(EXTRA_ALERT, text);
        b.putString(EXTRA_EXTRA, extrasJson);
        postPush(context, ACTION_NOTIFICATION_RECEIVED, b);
        return b.getInt(EXTRA_NOTIFICATION_ID);
    }

    /**
     * A tap on the posted notification: NOTIFICATION_OPENED to the receiver, and the push's activity
     * opens (a new task) with the message as the JSON of its JMessageExtra extra.
     */
    public static void openNotification(Context context, int notificationId) throws JSONException {
        Bundle b;
        synchronized (POSTED) {
            b = POSTED.get(notificationId - 1);
        }
        postPush(context, ACTION_NOTIFICATION_OPENED, b);
        String extras = b.getString(EXTRA_EXTRA);
        JSONObject message = new JSONObject()
                .put("msg_id", b.getString(EXTRA_MSG_ID))
                .put("n_title", b.getString(EXTRA_NOTIFICATION_TITLE))
                .put("n_content", b.getString(EXTRA_ALERT))
                .put("n_extras", new JSONObject(extras == null || extras.isEmpty() ? "{}" : extras))
                .put("rom_type", 0);
        context.startActivity(new Intent().setClassName(context.getPackageName(), OPEN_ACTIVITY_CLASS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("JMessageExtra", message.toString()));
    }
}
