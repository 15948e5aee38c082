package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that can keep touches away from its children, so a tap anywhere on it reaches
 * its own click listener.
 */
public class CusRelativeLayout extends RelativeLayout {

    private boolean childViewsCanTouch = true;

    public CusRelativeLayout(Context context) {
        super(context);
    }

    public CusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildViewsCanTouch(boolean canTouch) {
        this.childViewsCanTouch = canTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!childViewsCanTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
