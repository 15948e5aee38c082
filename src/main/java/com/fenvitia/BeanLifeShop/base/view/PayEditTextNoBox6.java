/*
 * Six-character code row with grey rounded cells spaced 8 dp apart, filled from the left by add()
 * and emptied from the right by remove(), or all at once by removeALL(). mPassword holds the real
 * characters, and its length picks the cell to change. The cells show either those characters or
 * "*" in password mode. add() does not signal completion itself: a TextWatcher on the sixth cell
 * calls the listener when that cell gets text while six characters are held. For that reason the
 * order of appending before setting text matters.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;

/**
 * Same 6-cell input as PayEditTextBox6 but with plain grey cells and no background change on add
 * or remove (the 6-digit twin of PayEditTextNoBox4). The cells are built in code.
 */
public class PayEditTextNoBox6 extends LinearLayout {
    private static final int COUNT = 6;
    private final TextView[] mCells = new TextView[COUNT];
    private StringBuilder mPassword;
    private OnInputFinishedListener onInputFinishedListener;
    /**
     * Only affects cells filled after it is set; getText() returns the real characters either way.
     */
    private boolean isPassword = false;
    private Context context;

    public PayEditTextNoBox6(Context context) {
        this(context, null);
    }

    public PayEditTextNoBox6(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayEditTextNoBox6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initPayEditText(), which builds the cells with it.
        this.context = context;
        initPayEditText();
        // Runs after the cells exist because it attaches to the last one.
        initEvent();
    }

    private void initEvent() {
        mCells[COUNT - 1].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Calls the listener only when six characters are held and the last cell has
                // non-empty text, so clearing that cell does not call it.
                if (onInputFinishedListener != null && mPassword != null && mPassword.length() == COUNT && !TextUtils.isEmpty(editable.toString())) {
                    onInputFinishedListener.onInputFinished(mPassword.toString());
                }
            }
        });
    }

    private void initPayEditText() {
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // The gap is truncated to whole pixels, e.g. density 2.75 gives 22 px. It sits left of
        // every cell but the first, so five gaps are taken out before the six weighted cells split
        // the rest.
        int gap = (int) (8 * density);
        for (int i = 0; i < COUNT; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F5F5F5"));
            bg.setCornerRadius(4 * density);
            cell.setBackground(bg);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            lp.leftMargin = i == 0 ? 0 : gap;
            addView(cell, lp);
            mCells[i] = cell;
        }
        mPassword = new StringBuilder();
    }

    public void setIsPassword(boolean b) {
        isPassword = b;
    }

    /**
     * Extra input beyond six characters is dropped; s should be one character.
     */
    public void add(String s) {
        if (mPassword != null && mPassword.length() < COUNT) {
            // Appending before setText means that when the sixth cell is filled, the watcher
            // already sees a length of six and reports the full code.
            mPassword.append(s);
            int length = mPassword.length();
            if (length >= 1 && length <= COUNT) {
                mCells[length - 1].setText(isPassword ? "*" : s);
            }
        }
    }

    /**
     * Clears the last filled cell and then removes its character.
     */
    public void remove() {
        if (mPassword != null && mPassword.length() > 0) {
            int length = mPassword.length();
            if (length <= COUNT) {
                // Clearing the text while six characters are still held fires the watcher with
                // empty text, which its emptiness check ignores.
                mCells[length - 1].setText("");
            }
            mPassword.deleteCharAt(length - 1);
        }
    }

    /**
     * Empties every cell and the held characters.
     */
    public void removeALL() {
        for (TextView cell : mCells) {
            // Cells are emptied before the characters are dropped; the last cell's watcher sees
            // empty text and does not call the listener.
            cell.setText("");
        }
        if (mPassword != null) {
            mPassword.setLength(0);
        }
    }

    public String getText() {
        return mPassword == null ? null : mPassword.toString();
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public void setOnInputFinishedListener(PayEditTextNoBox6.OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }
}
