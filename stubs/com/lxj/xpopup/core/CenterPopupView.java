// Stand-in for com.lxj.xpopup.core.CenterPopupView (XPopup): a popup whose content sits in the middle of the
// window, at most popupInfo.maxWidth wide (or 86% of the window when that is 0).
package com.lxj.xpopup.core;

import android.content.Context;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {
    /** A layout a subclass may show instead of its own (0: none). */
    protected int bindLayoutId;

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * 0.86f) : popupInfo.maxWidth;
    }
}
