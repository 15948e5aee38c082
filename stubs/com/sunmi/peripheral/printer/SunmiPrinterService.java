// Stand-in for com.sunmi.peripheral.printer.SunmiPrinterService (Sunmi printer library): the
// built-in printer service, here a recorder of what it is sent.
package com.sunmi.peripheral.printer;

import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Records every raw print job (a copy of its bytes) in {@link #getSentData()}, in order. */
public class SunmiPrinterService {

    private static final String TAG = "SunmiPrinterService";
    private static final List<byte[]> SENT = new ArrayList<>();

    SunmiPrinterService() {
    }

    /** callback: the real service's result callback; the recorder has nothing to report. */
    public void sendRAWData(byte[] data, Object callback) throws RemoteException {
        if (data == null) {
            return;
        }
        synchronized (SENT) {
            SENT.add(data.clone());
        }
        Log.i(TAG, "print " + data.length + " bytes");
    }

    /** Copies of the byte arrays sent so far, oldest first. */
    public static List<byte[]> getSentData() {
        synchronized (SENT) {
            List<byte[]> copy = new ArrayList<>();
            for (byte[] b : SENT) {
                copy.add(b.clone());
            }
            return copy;
        }
    }

    public static void clearSentData() {
        synchronized (SENT) {
            SENT.clear();
        }
    }
}
