/*
 * The fixed four-by-four grid is built once in the constructor from ROWS. Rows share the pad's
 * height by weight and keys share a row's width, with a gap between them that shows the
 * background. A tap reports a value derived from the key's text, and the listener is read at tap
 * time.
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
 * Calculator pad for the quick checkout: digits, "00", ".", "+", "-", a clear key reported as "C"
 * and a backspace reported as "delete". Every other key reports its own text.
 */
public class KeyboardWithConfirm extends LinearLayout {

    public static final String KEY_DELETE = "delete";
    public static final String KEY_CLEAR = "C";

    /** Shown text of each key, row by row. */
    private static final String[][] ROWS = {
            {"1", "2", "3", "删除"},
            {"4", "5", "6", KEY_CLEAR},
            {"7", "8", "9", "-"},
            {"00", "0", ".", "+"},
    };

    private OnClickKeyboardListener mListener;

    public KeyboardWithConfirm(Context context) {
        this(context, null);
    }

    public KeyboardWithConfirm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardWithConfirm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#E5E5E5"));
        buildKeys();
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(String key);
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.mListener = listener;
    }

    private void buildKeys() {
        float density = getResources().getDisplayMetrics().density;
        // At least one pixel, rounded down from the density, e.g. 2 pixels at density 2.75.
        int gap = (int) Math.max(1, density);
        for (String[] keys : ROWS) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // Zero height with weight 1 splits the pad's height equally among the four rows.
            LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            rowLp.topMargin = gap;
            addView(row, rowLp);
            for (int i = 0; i < keys.length; i++) {
                final String text = keys[i];
                // Only the backspace label is mapped, to KEY_DELETE; the clear key's text is
                // KEY_CLEAR itself, so it reports "C" without mapping.
                final String value = "删除".equals(text) ? KEY_DELETE : text;
                TextView key = new TextView(getContext());
                key.setGravity(Gravity.CENTER);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                key.setTextColor(Color.BLACK);
                key.setText(text);
                // Each key is at least 48dp high, even when the weighted row height is smaller.
                key.setMinHeight((int) (48 * density));
                key.setBackgroundColor(Color.WHITE);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onKeyClick(value);
                        }
                    }
                });
                LayoutParams keyLp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                // The left margin is given only from the second key of a row onward.
                keyLp.leftMargin = i == 0 ? 0 : gap;
                row.addView(key, keyLp);
            }
        }
    }
}
