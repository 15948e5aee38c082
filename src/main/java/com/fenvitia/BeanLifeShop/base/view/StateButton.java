/*
 * Draws a rounded button face in code and ties it to a two-value State. The constructor and
 * setButtonState both end in applyState, which sets the enabled flag and replaces the background,
 * so the stored state, the text and the look always change together.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.fenvitia.BeanLifeShop.R;

/**
 * Button whose text and enabled look are set together: STATE_ENABLE shows the main colour and
 * takes clicks, STATE_NOT_ENABLE is grey and ignores them.
 */
public class StateButton extends AppCompatTextView {

    public enum State {
        STATE_ENABLE,
        STATE_NOT_ENABLE
    }

    /**
     * Starts as STATE_ENABLE, so a new button is enabled and in the main colour before any
     * setButtonState call.
     */
    private State mState = State.STATE_ENABLE;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        applyState();
    }

    /**
     * Stores the state before applyState reads it. The text is set as given, whatever the state.
     */
    public void setButtonState(State state, String text) {
        this.mState = state;
        setText(text);
        applyState();
    }

    public State getButtonState() {
        return mState;
    }

    private void applyState() {
        boolean enable = mState == State.STATE_ENABLE;
        setEnabled(enable);
        // A new drawable is built on each call, so the background is never shared between buttons
        // or between states.
        GradientDrawable bg = new GradientDrawable();
        // A 4 dp radius in pixels, e.g. 8 px at density 2.0.
        bg.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        bg.setColor(enable ? ContextCompat.getColor(getContext(), R.color.colorMain) : Color.parseColor("#BBBBBB"));
        setBackground(bg);
    }
}
