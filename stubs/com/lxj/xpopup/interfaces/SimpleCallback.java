// Stand-in for com.lxj.xpopup.interfaces.SimpleCallback (XPopup): an XPopupCallback that does nothing, for
// overriding only the events wanted.
package com.lxj.xpopup.interfaces;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onCreated() {
    }

    @Override
    public void beforeShow() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void beforeDismiss() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
