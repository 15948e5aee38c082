// Stand-in for com.sunmi.cloudprinter.bean.Router (Sunmi cloud printer library): a Wi-Fi network
// a printer can see.
package com.sunmi.cloudprinter.bean;

public class Router {

    private final String name;
    private final String essid;
    private final boolean hasPwd;
    private final int rssi;

    /** rssi: signal level 0..4. */
    public Router(String name, boolean hasPwd, int rssi) {
        this.name = name;
        this.essid = name;
        this.hasPwd = hasPwd;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getEssid() {
        return essid;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public int getRssi() {
        return rssi;
    }
}
