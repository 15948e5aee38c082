// Stand-in for com.sunmi.peripheral.printer.SunmiPrinterService (Sunmi printer library): the
// built-in printer service, here a recorder of what it is sent.
package com.sunmi.peripheral.printer;

import android.os.RemoteException;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Records every raw print job (a copy of its bytes) in {@link #getSentData()}, in order;
 * {@link #printedText} gives the text a job puts on paper.
 */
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

    /**
     * The text the ESC/POS job prints (GB18030, as the Chinese printer reads it): its printable
     * bytes and line feeds, the commands (ESC, FS, GS with their parameters and image data) left out.
     */
    public static String printedText(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < data.length) {
            int b = data[i] & 0xFF;
            if (b == 0x1B || b == 0x1C || b == 0x1D) {
                i += commandLength(data, i);
                continue;
            }
            if (b == '\n' || b >= 0x20) {
                out.write(b);
            }
            i++;
        }
        return new String(out.toByteArray(), Charset.forName("GB18030"));
    }

    private static int at(byte[] d, int i) {
        return i < d.length ? d[i] & 0xFF : 0;
    }

    private static int commandLength(byte[] d, int i) {
        int prefix = at(d, i);
        int cmd = at(d, i + 1);
        if (prefix == 0x1C && cmd != '!' || prefix == 0x1B && (cmd == '@' || cmd == '2')) {
            return 2;
        }
        if (prefix == 0x1B && cmd == '*') {
            return 5 + (at(d, i + 3) + at(d, i + 4) * 256) * (at(d, i + 2) >= 32 ? 3 : 1);
        }
        if (prefix == 0x1D && cmd == '(') {
            return 5 + at(d, i + 3) + at(d, i + 4) * 256;
        }
        if (prefix == 0x1D && cmd == 'v') {
            return 8 + (at(d, i + 4) + at(d, i + 5) * 256) * (at(d, i + 6) + at(d, i + 7) * 256);
        }
        if (prefix == 0x1D && cmd == 'k') {
            if (at(d, i + 2) > 6) {
                return 4 + at(d, i + 3);
            }
            int end = i + 3;
            while (end < d.length && d[end] != 0) {
                end++;
            }
            return end + 1 - i;
        }
        if (prefix == 0x1D && cmd == 'V') {
            return at(d, i + 2) >= 65 ? 4 : 3;
        }
        return 3;
    }

    public static void clearSentData() {
        synchronized (SENT) {
            SENT.clear();
        }
    }
}
