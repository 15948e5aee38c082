/*
 * A four-slot PIN entry row with plain slots: add and remove push and pop characters on a buffer.
 * The buffer length after each change picks which of the four TextViews shows the character, as
 * typed or as "*" in password mode, or is cleared. Only the fourth slot has a text watcher, which
 * hands the full four-character value to the registered listener when that slot receives text.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;

public class PayEditTextNoBox4 extends LinearLayout {
    private TextView tvFirst, tvSecond, tvThird, tvForth;
    private StringBuilder mPassword;
    private OnInputFinishedListener onInputFinishedListener;
    private boolean isPassword = false;
    private Context context;

    public PayEditTextNoBox4(Context context) {
        this(context, null);
    }

    public PayEditTextNoBox4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation has to happen first because initEvent attaches the watcher to tvForth, which is
     * assigned there.
     */
    public PayEditTextNoBox4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPayEditText();
        initEvent();
    }

    private void initEvent() {
        tvForth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A remove at length 4 sets tvForth to "", which fails the non-empty check, so
                // deleting never triggers the callback.
                if (onInputFinishedListener != null && mPassword!=null && mPassword.toString().length() == 4 && !TextUtils.isEmpty(editable.toString())) {
                    onInputFinishedListener.onInputFinished(mPassword.toString());
                }
            }
        });
    }

    private void initPayEditText() {
        View view = View.inflate(context, R.layout.view_pay_edit_no_box4, null);
        tvFirst = (TextView) view.findViewById(R.id.tv_pay1);
        tvSecond = (TextView) view.findViewById(R.id.tv_pay2);
        tvThird = (TextView) view.findViewById(R.id.tv_pay3);
        tvForth = (TextView) view.findViewById(R.id.tv_pay4);
        // Stays non-null after construction and keeps the real characters even when slots show
        // "*".
        mPassword = new StringBuilder();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTextFirst(String s) {
        tvFirst.setText(s);
        mPassword.append(s);
    }

    public void setTextSecond(String s) {
        tvSecond.setText(s);
        mPassword.append(s);
    }

    public void setTextThird(String s) {
        tvThird.setText(s);
        mPassword.append(s);
    }

    public void setTextForth(String s) {
        // The buffer is extended before tvForth changes, so the watcher, which runs inside
        // setText, already sees all four characters.
        mPassword.append(s);
        tvForth.setText(s);
    }

    public void setIsPassword(boolean b) {
        isPassword = b;
    }

    public void add(String s) {
        // Once four characters are held, further input is dropped; for example, buffer "1234" plus
        // "5" leaves everything unchanged.
        if (mPassword != null && mPassword.length() < 4) {
            mPassword.append(s);
            if (isPassword) {
                if (mPassword.length() == 1) {
                    tvFirst.setText("*");
                } else if (mPassword.length() == 2) {
                    tvSecond.setText("*");
                } else if (mPassword.length() == 3) {
                    tvThird.setText("*");
                } else if (mPassword.length() == 4) {
                    tvForth.setText("*");
                }
            } else {
                if (mPassword.length() == 1) {
                    tvFirst.setText(s);
                } else if (mPassword.length() == 2) {
                    tvSecond.setText(s);
                } else if (mPassword.length() == 3) {
                    tvThird.setText(s);
                } else if (mPassword.length() == 4) {
                    tvForth.setText(s);
                }

            }
        }
    }


    public void remove() {
        if (mPassword != null && mPassword.length() > 0) {
            // The current length names the last filled slot, so that slot is cleared before the
            // character is removed; at length 0 nothing happens.
            if (mPassword.length() == 1) {
                tvFirst.setText("");
            } else if (mPassword.length() == 2) {
                tvSecond.setText("");
            } else if (mPassword.length() == 3) {
                tvThird.setText("");
            } else if (mPassword.length() == 4) {
                tvForth.setText("");
            }
            mPassword.deleteCharAt(mPassword.length() - 1);
        }
    }

   public String getText(){
        // Returns the real characters regardless of masking.
        return mPassword == null ? null : mPassword.toString();
   }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public void setOnInputFinishedListener(PayEditTextNoBox4.OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

}
