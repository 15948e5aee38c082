// Stand-in for com.gyf.immersionbar.OnKeyboardListener (ImmersionBar): told when the soft keyboard
// opens or closes, with its height in px (0 when closed).
package com.gyf.immersionbar;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
