// Stand-in for com.lxj.xpopup.interfaces.XPopupCallback (XPopup): told as a popup is created, shown, dismissed,
// and when the back key reaches it (return true to keep the popup from closing).
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /** Once, after the popup's content is built. */
    default void onCreated() {
    }

    void beforeShow();

    void onShow();

    default void beforeDismiss() {
    }

    void onDismiss();

    /** True when the back press was handled here and the popup should stay. */
    boolean onBackPressed();
}
