/*
 * EditText that shows a system clear icon as its right compound drawable while it has focus and
 * holds text. Text changes and focus changes both run the same check. An ACTION_UP that lands in
 * the icon's horizontal band empties the text, and the text watcher then hides the icon again.
 */
package com.fenvitia.BeanLifeShop.base.view.edit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear button at its right end, shown while it has focus and holds text; tapping
 * the button empties the field.
 */
public class ClearEditText extends EditText {

    /**
     * Null if the system drawable cannot be loaded, in which case updateClearIcon never shows an
     * icon.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            // Bounds must be set here because setCompoundDrawables draws with the bounds as given;
            // 18 dp is 54 px at density 3.
            int size = (int) (18 * getResources().getDisplayMetrics().density);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state, which follows the current focus and text.
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    /**
     * Shows or hides the clear button now; later typing or focus changes decide again.
     */
    public void setDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so taps are only checked while the icon is shown.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The hit band runs from where the total right padding begins to the inner edge of the
            // plain right padding. With width 300, total right padding 60 and right padding 12, an
            // x from 240 to 288 clears the field.
            boolean onIcon = x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
                // The up event is consumed here and not passed on to super.onTouchEvent.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
