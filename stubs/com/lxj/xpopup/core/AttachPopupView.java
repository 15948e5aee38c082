// Stand-in for com.lxj.xpopup.core.AttachPopupView (XPopup): a popup whose content hangs from its anchor view
// (popupInfo.atView): below it when PopupPosition.Bottom is asked or there is room below, otherwise above it;
// lined up with the anchor's left edge when the anchor is on the left half of the window, else with its right
// edge; then moved by offsetX / offsetY and kept inside the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams createPopupContentParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void positionPopupContent(View content) {
        View atView = popupInfo.atView;
        if (atView == null) {
            return;
        }
        int[] anchor = new int[2];
        int[] self = new int[2];
        atView.getLocationInWindow(anchor);
        getLocationInWindow(self);
        int anchorLeft = anchor[0] - self[0];
        int anchorTop = anchor[1] - self[1];
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        boolean onLeftHalf = anchorLeft + atView.getWidth() / 2 < getWidth() / 2;
        int x = onLeftHalf ? anchorLeft : anchorLeft + atView.getWidth() - width;
        x += popupInfo.offsetX;
        x = Math.max(0, Math.min(x, getWidth() - width));

        int below = anchorTop + atView.getHeight();
        boolean showBelow = popupInfo.popupPosition == PopupPosition.Bottom
                || below + height <= getHeight() || anchorTop < height;
        int y = (showBelow ? below : anchorTop - height) + popupInfo.offsetY;
        content.layout(x, y, x + width, y + height);
    }
}
