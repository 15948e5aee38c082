/*
 * Six-cell pay-password row whose constructor builds a white frame with a grey border and six
 * equal text cells, with mPassword the only record of the digits. add() and remove() both index
 * the cells by mPassword's length, so the last dot shown always matches the last held digit. The
 * listener is called from inside add() as soon as the length reaches six.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;

/**
 * Six-cell pay-password field fed by a keypad: add() appends one digit and shows a dot in the next
 * cell, remove() clears the last one. When the sixth digit arrives the listener gets the digits.
 */
public class PayEditText extends LinearLayout {
    private static final int COUNT = 6;
    private final TextView[] mCells = new TextView[COUNT];
    private final StringBuilder mPassword = new StringBuilder();
    private OnInputFinishedListener onInputFinishedListener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        // Stroke width is the density rounded down but never under one pixel: 0.75 gives 1, 3.0
        // gives 3.
        frame.setStroke((int) Math.max(1, density), Color.parseColor("#DDDDDD"));
        setBackground(frame);
        for (int i = 0; i < COUNT; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cell.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            // Zero width with weight 1 splits the row's width evenly among the six cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mCells[i] = cell;
        }
    }

    /**
     * Input beyond six digits is ignored.
     */
    public void add(String s) {
        if (s == null || s.isEmpty() || mPassword.length() >= COUNT) {
            return;
        }
        mPassword.append(s);
        // After one digit is appended, the new length minus one is the cell to mark, e.g. the
        // third digit fills cell index 2.
        mCells[mPassword.length() - 1].setText("●");
        // Reached once per fill: further add() calls return early until remove() shortens the
        // input.
        if (mPassword.length() == COUNT && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(mPassword.toString());
        }
    }

    public void remove() {
        if (mPassword.length() > 0) {
            // The cell is cleared while the length still points at it; deleting the digit first
            // would blank the wrong cell.
            mCells[mPassword.length() - 1].setText("");
            mPassword.deleteCharAt(mPassword.length() - 1);
        }
    }

    public String getText() {
        return mPassword.toString();
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }
}
