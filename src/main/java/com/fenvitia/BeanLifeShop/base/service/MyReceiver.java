/*
 * Receives JPush broadcasts, logs every extra in the intent, then branches on the action.
 * Registration, notification received or opened, rich-push callback and connection changes are
 * only logged. A custom message is turned into a local notification and spoken aloud. printBundle
 * formats the extras for the log and expands the JSON extra field key by key. processCustomMessage
 * repackages the message text and extra into a CustomMessage for NotificationUtils and SpeakUtil.
 */
package com.fenvitia.BeanLifeShop.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import cn.jpush.android.api.CustomMessage;

import com.fenvitia.BeanLifeShop.base.util.NotificationUtils;
import com.fenvitia.BeanLifeShop.base.util.SpeakUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception raised while logging or handling is caught below and logged, so no
		// Exception leaves onReceive.
		try {
			Bundle bundle = intent.getExtras();
			// printBundle iterates over bundle.keySet(), so an intent with no extras throws here,
			// and the catch below logs the exception.
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			}else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// The flag is read with false as the default, so a missing extra is logged as
				// disconnected.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			Log.e(TAG, "[MyReceiver] onReceive failed", e);
		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each extra is formatted by its known type: the notification id as an int, the connection
		// flag as a boolean, the JSON extra expanded, and anything else through bundle.get.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or missing extra adds nothing to the output, only an info log line.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					// For an extra of {"a":1,"b":"x"} this appends one line per key, "[a - 1]" and
					// "[b - x]"; malformed JSON is logged and the loop moves on to the next bundle
					// key.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}


	// 自定义消息：显示通知并播报
	private void processCustomMessage(Context context, Bundle bundle) {
		// Either field is null when the push did not carry it, and the value is passed on as it
		// is.
		CustomMessage message = new CustomMessage();
		message.message = bundle.getString("cn.jpush.android.MESSAGE");
		message.extra = bundle.getString("cn.jpush.android.EXTRA");
		NotificationUtils.getInstance(context).showNotification(message);
		SpeakUtil.getInstance().speak(message.message);
	}

}
