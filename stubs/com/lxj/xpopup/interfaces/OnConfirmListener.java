// Stand-in for com.lxj.xpopup.interfaces.OnConfirmListener (XPopup): a popup's confirm button was pressed.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
