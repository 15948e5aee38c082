// Stand-in for com.lxj.xpopup.core.PopupInfo (XPopup): the settings an XPopup.Builder gathers for one popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    /** Whether a popup's confirm button also closes it. */
    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    /** The anchor of an attached or part-shadow popup. */
    public View atView;
    public PopupAnimation popupAnimation;
    public PopupAnimator customAnimator;
    public PopupPosition popupPosition;
    /** Largest width and height of the content in pixels; 0: no limit. */
    public int maxWidth;
    public int maxHeight;
    public int offsetX;
    public int offsetY;
    public boolean autoOpenSoftInput = false;
    public boolean isMoveUpToKeyboard = true;
    public boolean enableDrag = true;
    public XPopupCallback xPopupCallback;
}
