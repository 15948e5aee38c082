// Stand-in for com.yuyh.library.imgsel.utils.LogUtils (ImageSelector): debug log.
package com.yuyh.library.imgsel.utils;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
