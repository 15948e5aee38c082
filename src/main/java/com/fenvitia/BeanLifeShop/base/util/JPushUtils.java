/*
 * Registers an alias with the JPush service for the app context and logs the result code. On code
 * 6002, which the log describes as a timeout, the same alias is scheduled again after 60 seconds
 * on a main handler. Retries therefore repeat each minute while that code persists.
 */
package com.fenvitia.BeanLifeShop.base.util;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.LogUtils;
import com.fenvitia.BeanLifeShop.base.FenviTiaApp;

import java.util.Set;

public class JPushUtils {

    private static final String TAG = "JPushUtils";

    public static void setAlias(final String alias) {
        // Null or empty aliases are logged and skipped, which also ends any retry chain.
        if (TextUtils.isEmpty(alias)) {
            LogUtils.d(TAG, "JPush alias is null");
            return;
        }
        LogUtils.d(TAG, "alias:" + alias);
        LogUtils.d(TAG, "开始设置极光别名");
        JPushInterface.setAlias(FenviTiaApp.getAppSelf(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, final String alias, Set<String> tags) {
                LogUtils.d(TAG, "code:" + code);
                switch (code) {
                    case 0:
                        // 设置 tag 和 alias 成功
                        LogUtils.d(TAG, "Set tag and alias success");
                        break;
                    case 6002:
                        LogUtils.d(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                        HandlerUtils.getMainZooerHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the alias passed back to the callback, which shadows the
                                // outer parameter.
                                setAlias(alias);
                            }
                        }, 1000 * 60);
                        break;
                    default:
                        LogUtils.d(TAG, "Failed with errorCode = " + code);
                }
            }
        });
    }
}
