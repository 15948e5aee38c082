// Stand-in for com.sunmi.peripheral.printer.InnerPrinterManager (Sunmi printer library): binds the
// built-in printer service.
package com.sunmi.peripheral.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in printer is present on this host and records what it prints: bindService hands the
 * one recording SunmiPrinterService to onConnected on the main thread. unBindService ends the
 * binding without calling onDisconnected, as unbinding a service does.
 */
public class InnerPrinterManager {

    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();
    private static final SunmiPrinterService SERVICE = new SunmiPrinterService();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<InnerPrinterCallback> bound = new ArrayList<>();

    private InnerPrinterManager() {
    }

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context, final InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("parameter must be not null!");
        }
        synchronized (bound) {
            if (!bound.contains(callback)) {
                bound.add(callback);
            }
        }
        main.post(() -> {
            synchronized (bound) {
                if (!bound.contains(callback)) {
                    return;
                }
            }
            callback.onConnected(SERVICE);
        });
        return true;
    }

    public void unBindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("parameter must be not null!");
        }
        synchronized (bound) {
            bound.remove(callback);
        }
    }
}
