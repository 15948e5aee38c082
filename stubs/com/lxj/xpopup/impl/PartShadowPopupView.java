// Stand-in for com.lxj.xpopup.impl.PartShadowPopupView (XPopup): a drop-down under its anchor view
// (popupInfo.atView): the content spans the window's width just below the anchor and the shadow covers only the
// window below the anchor, so the anchor and what is above it stay in sight.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.core.AttachPopupView;

public class PartShadowPopupView extends AttachPopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams createPopupContentParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    /** The anchor's bottom edge in the window (the popup covers the whole window from its top). */
    @Override
    protected int getPopupShadowTop() {
        View atView = popupInfo.atView;
        if (atView == null) {
            return 0;
        }
        int[] anchor = new int[2];
        atView.getLocationInWindow(anchor);
        View root = atView.getRootView();
        int[] rootLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        return anchor[1] - rootLocation[1] + atView.getHeight() + popupInfo.offsetY;
    }

    @Override
    protected void positionPopupContent(View content) {
    }
}
