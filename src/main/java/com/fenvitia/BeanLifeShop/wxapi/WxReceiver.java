package com.fenvitia.BeanLifeShop.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Receives the WeChat login code that WXEntryActivity sends as a local broadcast on
 * ConfigUtil.WXLOGIN_BROADCAST_TAG (extra "code") and hands it to the listener. Screens register it
 * with LocalBroadcastManager while they wait for the login.
 */
public class WxReceiver extends BroadcastReceiver {

    public interface onResultDataListener {
        void onResultLoginCode(String code);
    }

    private onResultDataListener mListener;

    public void setMListener(onResultDataListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent == null ? null : intent.getStringExtra("code");
        if (mListener != null && !TextUtils.isEmpty(code)) {
            mListener.onResultLoginCode(code);
        }
    }
}
