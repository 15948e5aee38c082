// Stand-in for com.sunmi.cloudprinter.bean.PrinterDevice (Sunmi cloud printer library): a printer
// found by the Bluetooth scan.
package com.sunmi.cloudprinter.bean;

public class PrinterDevice {

    private final String name;
    private final String address;

    public PrinterDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
