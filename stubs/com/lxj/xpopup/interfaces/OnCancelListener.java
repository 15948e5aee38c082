// Stand-in for com.lxj.xpopup.interfaces.OnCancelListener (XPopup): a popup's cancel button was pressed.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
