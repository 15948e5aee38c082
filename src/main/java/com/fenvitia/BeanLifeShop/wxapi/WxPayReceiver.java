package com.fenvitia.BeanLifeShop.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the result of a WeChat payment as a local broadcast on ConfigUtil.WXPAY_BROADCAST_TAG,
 * with the WeChat error code as the int extra "code": 0 is paid, anything else (-1 failed,
 * -2 cancelled) is not. A broadcast without the extra counts as failed.
 */
public class WxPayReceiver extends BroadcastReceiver {

    public interface onWxPayListener {
        void onPay(int code);
    }

    private onWxPayListener mListener;

    public void setMListener(onWxPayListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent == null ? -1 : intent.getIntExtra("code", -1);
        if (mListener != null) {
            mListener.onPay(code);
        }
    }
}
