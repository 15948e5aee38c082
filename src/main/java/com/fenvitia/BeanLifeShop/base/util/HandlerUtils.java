package com.fenvitia.BeanLifeShop.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared Handler on the main thread, for posting delayed work from anywhere.
 */
public class HandlerUtils {

    private static Handler mainHandler;

    public static synchronized Handler getMainZooerHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
