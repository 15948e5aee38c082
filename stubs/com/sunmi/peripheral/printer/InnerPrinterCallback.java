// Stand-in for com.sunmi.peripheral.printer.InnerPrinterCallback (Sunmi printer library).
package com.sunmi.peripheral.printer;

/** Told when the built-in printer service is connected or lost. */
public abstract class InnerPrinterCallback {

    public InnerPrinterCallback() {
    }

    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
