/*
 * setKeyboardKeys replaces the key list and rebuilds every view, so until it is called the pad is
 * empty. Keys are filled into rows of three in array order, each row 52dp high. The listener is
 * read at tap time, so it can be set before or after the keys.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad of three columns built from the keys given to setKeyboardKeys (normally 12: digits,
 * a blank slot at 9 and backspace at 11). A tap reports the key's position and its value. The
 * last slot is labelled "删除" when its value is empty.
 */
public class Keyboard extends LinearLayout {

    private static final int COLUMNS = 3;
    private String[] mKeys = new String[0];
    private OnClickKeyboardListener mListener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Keyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.mListener = listener;
    }

    public void setKeyboardKeys(String[] keys) {
        this.mKeys = keys == null ? new String[0] : keys;
        buildKeys();
    }

    private void buildKeys() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // The gap between keys is at least one pixel; at density 2.75 it is 2 pixels.
        int gap = (int) Math.max(1, density);
        int keyHeight = (int) (52 * density);
        LinearLayout row = null;
        for (int i = 0; i < mKeys.length; i++) {
            // Every third key opens a new row; key 0 always does, so row is set before the first
            // addView below.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
                rowLp.topMargin = gap;
                addView(row, rowLp);
            }
            final int position = i;
            // A null key is treated as an empty value.
            final String value = mKeys[i] == null ? "" : mKeys[i];
            TextView key = new TextView(getContext());
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setTextColor(Color.BLACK);
            // Only an empty value in the last slot becomes backspace; an empty value anywhere else
            // is a blank slot that takes the pad's colour but still reports "" when tapped.
            boolean isBackspace = i == mKeys.length - 1 && value.isEmpty();
            key.setText(isBackspace ? "删除" : value);
            boolean blank = value.isEmpty() && !isBackspace;
            key.setBackgroundColor(blank ? Color.parseColor("#D2D5DB") : Color.WHITE);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onKeyClick(position, value);
                    }
                }
            });
            LayoutParams keyLp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            // The first key of a row gets no left margin, so the gap appears only between keys.
            keyLp.leftMargin = i % COLUMNS == 0 ? 0 : gap;
            row.addView(key, keyLp);
        }
    }
}
