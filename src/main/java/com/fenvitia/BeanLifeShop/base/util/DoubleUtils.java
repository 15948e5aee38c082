/*
 * Reports whether a call comes within 500 ms of the previous one, using a single static timestamp
 * shared by every caller.
 */
package com.fenvitia.BeanLifeShop.base.util;

import android.util.Log;

public class DoubleUtils {
    private static long lastClickTime;
    private final static long TIME = 500; // two click time quantum
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Calls at 1000 and 1300 ms give true; each call resets the timestamp, so taps every 400
        // ms keep returning true.
        if ( time - lastClickTime < TIME) {
            Log.d("ssssss","1");
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        Log.d("ssssss","0");
        return false;
    }
}
