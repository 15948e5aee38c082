package com.fenvitia.BeanLifeShop.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Sets or deletes the push alias of this device (the logged-in user's id) with JPush. Callers bump
 * {@link #sequence} before each request so that the log lines of one request can be told apart.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "push_alias";

    /** 设置别名 */
    public static final int ACTION_SET = 2;
    /** 删除别名 */
    public static final int ACTION_DELETE = 3;

    public static int sequence = 1;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    private TagAliasOperatorHelper() {
    }

    /**
     * Only alias actions are used by the app; tag actions are logged and ignored. An alias is
     * deleted by setting it to "".
     */
    public void handleAction(Context context, final int sequence, TagAliasBean bean) {
        if (context == null || bean == null || !bean.isAliasAction) {
            LogUtils.dTag(TAG, "sequence " + sequence + ": nothing to do");
            return;
        }
        final String alias;
        if (bean.action == ACTION_SET) {
            if (TextUtils.isEmpty(bean.alias)) {
                LogUtils.dTag(TAG, "sequence " + sequence + ": empty alias not set");
                return;
            }
            alias = bean.alias;
        } else if (bean.action == ACTION_DELETE) {
            alias = "";
        } else {
            LogUtils.dTag(TAG, "sequence " + sequence + ": unsupported action " + bean.action);
            return;
        }
        JPushInterface.setAlias(context.getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String resultAlias, Set<String> tags) {
                LogUtils.dTag(TAG, "sequence " + sequence + ": alias \"" + resultAlias + "\" code " + code);
            }
        });
    }

    /**
     * One request: action 2 sets alias, action 3 deletes it.
     */
    public static class TagAliasBean {
        public int action;
        public boolean isAliasAction;
        public String alias;
    }
}
