/*
 * A four-slot PIN entry row: callers push and pop characters through add and remove, and the class
 * keeps the real characters in a buffer. Each character is mirrored into the matching TextView,
 * either as typed or masked with "*", and the slot just filled gets a highlighted background. The
 * buffer length decides which slot changes, so slots fill and clear strictly left to right. A text
 * watcher on the fourth slot hands the full four-character value to the registered listener once
 * that slot receives text.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;

public class PayEditTextBox4 extends LinearLayout {
    private TextView tvFirst, tvSecond, tvThird, tvForth;
    /**
     * Holds the actual entered characters even when the slots show "*"; its length is the position
     * of the last filled slot.
     */
    private StringBuilder mPassword;
    private OnInputFinishedListener onInputFinishedListener;
    /**
     * Only add reads this, so changing it leaves slots that are already shown as they are.
     */
    private boolean isPassword = false;
    private Context context;

    public PayEditTextBox4(Context context) {
        this(context, null);
    }

    public PayEditTextBox4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The layout must be inflated before initEvent, because
     * the watcher is attached to tvForth, which is only assigned during inflation.
     */
    public PayEditTextBox4(Context context, AttributeSet attrs, int defStyleAttr) {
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
                // Fires only when the fourth slot gets non-empty text while the buffer holds
                // exactly four characters, so clearing that slot in remove reports nothing.
                // Example: add "1", "2", "3", "7" gives buffer "1237", then tvForth shows "7" and
                // the listener gets "1237".
                if (onInputFinishedListener != null && mPassword!=null && mPassword.toString().length() == 4 && !TextUtils.isEmpty(editable.toString())) {
                    onInputFinishedListener.onInputFinished(mPassword.toString());
                }
            }
        });
    }

    private void initPayEditText() {
        View view = View.inflate(context, R.layout.view_pay_edit_box4, null);
        tvFirst = (TextView) view.findViewById(R.id.tv_pay1);
        tvSecond = (TextView) view.findViewById(R.id.tv_pay2);
        tvThird = (TextView) view.findViewById(R.id.tv_pay3);
        tvForth = (TextView) view.findViewById(R.id.tv_pay4);
        mPassword = new StringBuilder();
        // The layout was inflated without a parent, so its size is given here as filling this row.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTextFirst(String s) {
        tvFirst.setText(s);
        // Shows s as typed whatever isPassword is, and appends it to the buffer as is.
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
        // Appending before setting the text matters: the watcher on tvForth runs inside setText
        // and needs the buffer already at its final length to report it.
        mPassword.append(s);
        tvForth.setText(s);
    }

    public void setIsPassword(boolean b) {
        isPassword = b;
    }

    public void add(String s) {
        // Input past four characters is ignored. The append comes first so the new length picks
        // the slot; for example, buffer "12" plus "3" gives length 3 and fills tvThird.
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

            // Highlights the slot that was just filled, chosen by the new length.
            selectBg(mPassword.length());
        }
    }


    public void remove() {
        if (mPassword != null && mPassword.length() > 0) {
            if (mPassword.length() == 1) {
                tvFirst.setText("");
            } else if (mPassword.length() == 2) {
                tvSecond.setText("");
            } else if (mPassword.length() == 3) {
                tvThird.setText("");
            } else if (mPassword.length() == 4) {
                tvForth.setText("");
            }
            // Called with the length before the deletion, so it resets the background of the slot
            // being cleared. For example, at length 3 it clears tvThird and resets its background,
            // then the buffer drops to 2.
            unSelectBg(mPassword.length());
            mPassword.deleteCharAt(mPassword.length() - 1);
        }
    }

    /**
     * 样式选择
     */
    private void selectBg(int length) {
        // Lengths outside 1 to 4 change nothing.
        switch (length) {
            case 1:
                tvFirst.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_select_edit_box));
                break;
            case 2:
                tvSecond.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_select_edit_box));
                break;
            case 3:
                tvThird.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_select_edit_box));
                break;
            case 4:
                tvForth.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_select_edit_box));
                break;
        }
    }

    /**
     * 样式取消选择
     */
    private void unSelectBg( int length) {
        switch (length) {
            case 1:
                tvFirst.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_edit_box));
                break;
            case 2:
                tvSecond.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_edit_box));
                break;
            case 3:
                tvThird.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_edit_box));
                break;
            case 4:
                tvForth.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_edit_box));
                break;
        }
    }

    public String getText() {
        // Returns the raw characters, not the "*" mask.
        return mPassword == null ? null : mPassword.toString();
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public void setOnInputFinishedListener(PayEditTextBox4.OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }
}
