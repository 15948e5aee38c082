/*
 * A compound button: a LinearLayout that inflates an inner layout with a background container and
 * a text label, and reads its initial text and state from XML attributes. Every state change goes
 * through setButtonState, which sets the enabled flag, the container's background drawable and the
 * label colour together. setEnabled maps true and false onto the first two State values.
 * setBackground is redirected to the inner container once that container exists.
 */
package com.fenvitia.BeanLifeShop.base.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;

public class MainButton extends LinearLayout {
    private Context context;
    private LinearLayout mLayoutParent;
    private TextView mTvMessage;


    public enum State {
        STATE_ENABLE,
        STATE_NOT_ENABLE,
        STATE_NOT_EFFECT
    }

    private String btnText;
    private int state;

    public MainButton(Context context) {
        this(context, null);
    }

    public MainButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainButton);
        // Attribute index 1 holds the label text and index 0 holds the state. State defaults to 0,
        // which matches no case in initButton, so no state is applied and buttonState stays null.
        btnText = typedArray.getString(1);
        state = typedArray.getInt(0, 0);
        typedArray.recycle();
        initButton();
    }

    private void initButton() {
        View layout = View.inflate(context, R.layout.layout_main_button, null);
        mLayoutParent = layout.findViewById(R.id.layout_parent);
        mTvMessage = layout.findViewById(R.id.tv_message);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the inner layout fills the width and
        // wraps its content height.
        this.addView(layout, new LayoutParams(-1, -2));

        switch (state) {
            case 1:
                setEnabled(true);
                break;
            case 2:
                setEnabled(false);
                break;
            case 3:
                setButtonState(State.STATE_NOT_EFFECT);
                break;
        }
    }

    public String getText() {
        return mTvMessage.getText().toString();
    }

    public void setText(String text) {
        this.btnText = text;
        mTvMessage.setText(text);
    }

    public void setTextColor(int textColor) {
        mTvMessage.setTextColor(textColor);
    }

    @Override
    public void setBackground(Drawable background) {
        // The View constructor can apply a background before initButton has assigned
        // mLayoutParent, so that call falls back to the normal behaviour.
        if (mLayoutParent == null) {
            super.setBackground(background);
            return;
        }
        mLayoutParent.setBackground(background);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            setButtonState(State.STATE_ENABLE);
        } else {
            setButtonState(State.STATE_NOT_ENABLE);
        }
    }

    // The last state set, read by Kotlin callers as the buttonState property.
    private State buttonState;

    public State getButtonState() {
        return buttonState;
    }

    public void setButtonState(State state) {
        this.buttonState = state;
        // The label is reset from btnText on every state change. This is why setText also stores
        // the text in btnText, so a later state change keeps it.
        mTvMessage.setText(btnText);
        switch (state) {
            case STATE_NOT_ENABLE:
                // This calls super.setEnabled because the overridden setEnabled calls back into
                // this method and would recurse.
                super.setEnabled(false);
                mLayoutParent.setBackgroundResource(R.drawable.shape_2dp_main_button_unenable);
                mTvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                break;
            case STATE_ENABLE:
                super.setEnabled(true);
                mLayoutParent.setBackgroundResource(R.drawable.shape_2dp_main_button);
                mTvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                break;
            case STATE_NOT_EFFECT:
                super.setEnabled(false);
                mLayoutParent.setBackgroundResource(R.drawable.shape_2dp_main_button_uneffect);
                mTvMessage.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                break;
        }
    }

}
