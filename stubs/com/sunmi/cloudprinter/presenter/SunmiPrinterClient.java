// Stand-in for com.sunmi.cloudprinter.presenter.SunmiPrinterClient (Sunmi cloud printer library):
// Bluetooth Wi-Fi set-up of Sunmi cloud printers.
package com.sunmi.cloudprinter.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sunmi.cloudprinter.bean.PrinterDevice;
import com.sunmi.cloudprinter.bean.Router;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host has no Bluetooth: the client reaches the printers configured with
 * {@link #addPrinter} (none unless a run or test adds them). Every answer reaches the
 * IPrinterClient on the main thread. An address that is not a configured printer answers
 * sendDataFail. setPrinterWifi succeeds when the network is one the printer sees and the password
 * is the configured one (any password for an open network); the printer then remembers it
 * ({@link #getConfiguredWifi}).
 */
public class SunmiPrinterClient {

    public interface IPrinterClient {
        void onPrinterFount(PrinterDevice printerDevice);

        void onSnReceived(String sn);

        void routerFound(Router router);

        void sendDataFail(int code, String msg);

        void getSnRequestSuccess();

        void onSetWifiSuccess();

        void wifiConfigSuccess();

        void onWifiConfigFail();

        void onGetWifiListFinish();

        void onGetWifiListFail();
    }

    private static final String TAG = "SunmiPrinterClient";
    private static final Map<String, Printer> PRINTERS = new LinkedHashMap<>();

    private static final class Printer {
        final PrinterDevice device;
        final String sn;
        final List<Router> routers = new ArrayList<>();
        final Map<String, String> passwords = new LinkedHashMap<>();
        String wifi;

        Printer(PrinterDevice device, String sn) {
            this.device = device;
            this.sn = sn;
        }
    }

    private final IPrinterClient client;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean scanning;

    public SunmiPrinterClient(Context context, IPrinterClient client) {
        this.client = client;
    }

    // --- configuration of the stand-in ---

    /** A printer within reach: Bluetooth address, name and serial number. */
    public static void addPrinter(String address, String name, String sn) {
        synchronized (PRINTERS) {
            PRINTERS.put(address, new Printer(new PrinterDevice(name, address), sn));
        }
    }

    /** A Wi-Fi network the printer sees; password null for an open network. */
    public static void addRouter(String printerAddress, String ssid, String password, int rssi) {
        synchronized (PRINTERS) {
            Printer p = PRINTERS.get(printerAddress);
            if (p == null) {
                throw new IllegalArgumentException("No printer " + printerAddress);
            }
            p.routers.add(new Router(ssid, password != null, rssi));
            p.passwords.put(ssid, password);
        }
    }

    /** The network the printer was set to, or null. */
    public static String getConfiguredWifi(String printerAddress) {
        synchronized (PRINTERS) {
            Printer p = PRINTERS.get(printerAddress);
            return p == null ? null : p.wifi;
        }
    }

    public static void clearPrinters() {
        synchronized (PRINTERS) {
            PRINTERS.clear();
        }
    }

    // --- the client ---

    public void startScan() {
        scanning = true;
        List<PrinterDevice> found = new ArrayList<>();
        synchronized (PRINTERS) {
            for (Printer p : PRINTERS.values()) {
                found.add(p.device);
            }
        }
        for (final PrinterDevice d : found) {
            main.post(() -> {
                if (scanning) {
                    client.onPrinterFount(d);
                }
            });
        }
    }

    public void stopScan() {
        scanning = false;
    }

    public void getPrinterSn(String address) {
        final Printer p = printer(address);
        if (p == null) {
            return;
        }
        main.post(client::getSnRequestSuccess);
        main.post(() -> client.onSnReceived(p.sn));
    }

    public void getPrinterWifiList(String address) {
        final Printer p = printer(address);
        if (p == null) {
            return;
        }
        final List<Router> routers;
        synchronized (PRINTERS) {
            routers = new ArrayList<>(p.routers);
        }
        for (final Router r : routers) {
            main.post(() -> client.routerFound(r));
        }
        main.post(client::onGetWifiListFinish);
    }

    public void setPrinterWifi(String address, String essid, String password) {
        final Printer p = printer(address);
        if (p == null) {
            return;
        }
        boolean ok;
        synchronized (PRINTERS) {
            ok = p.passwords.containsKey(essid);
            String expected = p.passwords.get(essid);
            if (ok && expected != null) {
                ok = expected.equals(password);
            }
            if (ok) {
                p.wifi = essid;
            }
        }
        Log.i(TAG, "setPrinterWifi " + address + " " + essid + (ok ? " ok" : " failed"));
        if (ok) {
            main.post(client::onSetWifiSuccess);
            main.post(client::wifiConfigSuccess);
        } else {
            main.post(client::onWifiConfigFail);
        }
    }

    public void quitConfig(String address) {
        Log.i(TAG, "quitConfig " + address);
    }

    public void disconnect(String address) {
        Log.i(TAG, "disconnect " + address);
    }

    private Printer printer(String address) {
        Printer p;
        synchronized (PRINTERS) {
            p = PRINTERS.get(address);
        }
        if (p == null) {
            main.post(() -> client.sendDataFail(1, "Printer not reachable: " + address));
        }
        return p;
    }
}
