package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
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
 * Six-cell input for a 6-character password or code, the 6-digit twin of PayEditTextBox4. The
 * cells are built in code; mPassword holds the typed characters and its length decides which cell
 * add() and remove() touch next.
 */
public class PayEditTextBox6 extends LinearLayout {
    private static final int COUNT = 6;
    private final TextView[] mCells = new TextView[COUNT];
    private StringBuilder mPassword;
    private OnInputFinishedListener onInputFinishedListener;
    private boolean isPassword = false;
    private Context context;

    public PayEditTextBox6(Context context) {
        this(context, null);
    }

    public PayEditTextBox6(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayEditTextBox6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPayEditText();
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
                // Fires only when six characters are held and the last cell is being filled, not
                // cleared by remove().
                if (onInputFinishedListener != null && mPassword != null && mPassword.length() == COUNT && !TextUtils.isEmpty(editable.toString())) {
                    onInputFinishedListener.onInputFinished(mPassword.toString());
                }
            }
        });
    }

    private void initPayEditText() {
        setOrientation(HORIZONTAL);
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < COUNT; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            cell.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_edit_box));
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
     * Input past six characters is ignored; s is expected to be one character.
     */
    public void add(String s) {
        if (mPassword != null && mPassword.length() < COUNT) {
            mPassword.append(s);
            int length = mPassword.length();
            if (length >= 1 && length <= COUNT) {
                // In password mode the cells show "*" while mPassword keeps the real characters.
                mCells[length - 1].setText(isPassword ? "*" : s);
            }
            selectBg(length);
        }
    }

    /**
     * Clears the last filled cell, restores its background, then drops its character.
     */
    public void remove() {
        if (mPassword != null && mPassword.length() > 0) {
            int length = mPassword.length();
            if (length <= COUNT) {
                mCells[length - 1].setText("");
            }
            unSelectBg(length);
            mPassword.deleteCharAt(length - 1);
        }
    }

    private void selectBg(int length) {
        if (length >= 1 && length <= COUNT) {
            mCells[length - 1].setBackground(ContextCompat.getDrawable(context, R.drawable.shape_select_edit_box));
        }
    }

    private void unSelectBg(int length) {
        if (length >= 1 && length <= COUNT) {
            mCells[length - 1].setBackground(ContextCompat.getDrawable(context, R.drawable.shape_edit_box));
        }
    }

    /**
     * Returns the real characters even in password mode.
     */
    public String getText() {
        return mPassword == null ? null : mPassword.toString();
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public void setOnInputFinishedListener(PayEditTextBox6.OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }
}
