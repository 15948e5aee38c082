package com.fenvitia.BeanLifeShop.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.blankj.utilcode.util.Utils;
import com.fenvitia.BeanLifeShop.base.event.listener.UIEventListener;
import com.fenvitia.BeanLifeShop.base.net.NetWorkUtil;
import com.zzhoujay.richtext.RichText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The app's Application. It keeps the process-wide instance and the activity in front, and carries
 * the app's own UI event bus: listeners register with {@link #getEventController()} for a what
 * code, and anything sent to {@link #getEventDispatcher()} is handed, on the main thread, to the
 * listeners registered for that message's what. Connectivity changes are sent there as
 * ConfigUtil.UI_EVENT_NETWORK_CONNECT / UI_EVENT_NETWORK_DISCONNECT.
 *
 * Written in Java because Kotlin callers use both FenviTiaApp.getAppSelf() and FenviTiaApp.appSelf,
 * and read getCurrentActivity() as a platform type.
 */
public class FenviTiaApp extends Application {

    /**
     * Set in onCreate, before anything else runs there.
     */
    public static FenviTiaApp appSelf;

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private final UIEventController eventController = new UIEventController();

    private final UIEventDispatcher eventDispatcher = new UIEventDispatcher(eventController);

    /**
     * Whether the home screen may show the deposit tip; cleared for the rest of the process when
     * the user closes the tip.
     */
    private boolean needShowTips = true;

    /**
     * Last connectivity state sent, so that only changes are dispatched.
     */
    private boolean networkActive;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean active = NetWorkUtil.isNetworkActive();
            if (active == networkActive) {
                return;
            }
            networkActive = active;
            eventDispatcher.sendEmptyMessage(active
                    ? ConfigUtil.UI_EVENT_NETWORK_CONNECT
                    : ConfigUtil.UI_EVENT_NETWORK_DISCONNECT);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appSelf = this;
        Utils.init(this);
        Realm.init(this);
        RichText.initCacheDir(this);

        networkActive = NetWorkUtil.isNetworkActive();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static FenviTiaApp getAppSelf() {
        return appSelf;
    }

    /**
     * The activity last resumed (BaseActivity.onResume), or null once it is destroyed.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public UIEventController getEventController() {
        return eventController;
    }

    public UIEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public boolean getNeedShowTips() {
        return needShowTips;
    }

    public void setNeedShowTips(boolean needShowTips) {
        this.needShowTips = needShowTips;
    }

    /**
     * Listeners by what code. A listener is held until it is removed.
     */
    public static class UIEventController {
        private final SparseArray<List<UIEventListener>> listeners = new SparseArray<>();

        public synchronized void addUIEventListener(int what, UIEventListener listener) {
            List<UIEventListener> list = listeners.get(what);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(what, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }

        public synchronized void removeUIEventListener(int what, UIEventListener listener) {
            List<UIEventListener> list = listeners.get(what);
            if (list != null) {
                list.remove(listener);
            }
        }

        /**
         * Hands the message to a copy of the list, so a listener may add or remove listeners while
         * it handles the event.
         */
        void dispatch(Message msg) {
            List<UIEventListener> targets;
            synchronized (this) {
                List<UIEventListener> list = listeners.get(msg.what);
                if (list == null || list.isEmpty()) {
                    return;
                }
                targets = new ArrayList<>(list);
            }
            for (UIEventListener listener : targets) {
                listener.handleUIEvent(msg);
            }
        }
    }

    /**
     * A Handler on the main looper: sendEmptyMessage / sendMessage from any thread, delivery on the
     * main thread to the listeners registered for msg.what.
     */
    public static class UIEventDispatcher extends Handler {
        private final UIEventController controller;

        UIEventDispatcher(UIEventController controller) {
            super(Looper.getMainLooper());
            this.controller = controller;
        }

        @Override
        public void handleMessage(Message msg) {
            controller.dispatch(msg);
        }
    }
}
