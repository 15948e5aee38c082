package com.fenvitia.BeanLifeShop.base.view.stacklabelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The StackLabel used by the goods-standard screen: the same label row, plus a keyboard callback
 * that names the label view it concerns and destory() for when the screen closes.
 */
public class StackLabel1 extends StackLabel {

    public StackLabel1(Context context) {
        super(context);
    }

    public StackLabel1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackLabel1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * view is the label view the keyboard event is for; only this view's input box is handled.
     */
    public void keyboardIsPopup(boolean isPopup, View view) {
        if (view == null || view == this) {
            keyboardIsPopup(isPopup);
        }
    }

    /** Releases listeners and views when the screen is closed. */
    public void destory() {
        releaseAll();
    }
}
