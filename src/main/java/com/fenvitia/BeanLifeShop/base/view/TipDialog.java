/*
 * Builds a small centred notice dialog entirely in code. Builder collects an icon type and a text,
 * and create assembles a vertical LinearLayout with a rounded, translucent black background, an
 * optional icon row and an optional text row, then installs it as the dialog's content. The
 * constructor only sets the theme and centres the window, so a TipDialog made with new directly
 * has no content of its own. Each create call builds a fresh dialog with fresh views, so one
 * Builder can produce several dialogs.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;

/**
 * Small dark toast-like dialog with an icon and a line of text. Icon types: 0 none, 1 loading
 * (a spinner), 2 success, 3 failure, 4 info.
 */
public class TipDialog extends Dialog {

    /**
     * These values are compared in create. Any other int matches neither icon branch, so no icon
     * is shown, but it still adds the top margin above the text.
     */
    public static final int ICON_TYPE_NOTHING = 0;
    public static final int ICON_TYPE_LOADING = 1;
    public static final int ICON_TYPE_SUCCESS = 2;
    public static final int ICON_TYPE_FAIL = 3;
    public static final int ICON_TYPE_INFO = 4;

    /**
     * Uses the app's BottomDialog2 theme (no title, transparent window, no dimming), centred.
     */
    public TipDialog(Context context) {
        super(context, R.style.BottomDialog2);
        Window window = getWindow();
        // getWindow can return null, hence the check before centring.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setIconType(int iconType) {
            this.mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.mTipWord = tipWord;
            return this;
        }

        public TipDialog create() {
            // Dialogs from this overload are cancelable.
            return create(true);
        }

        /**
         * cancelable decides whether Back and outside taps close the dialog.
         */
        public TipDialog create(boolean cancelable) {
            boolean canCancel = cancelable;
            TipDialog dialog = new TipDialog(mContext);
            dialog.setCancelable(canCancel);
            dialog.setCanceledOnTouchOutside(canCancel);

            // Every size below is a dp value multiplied by density, e.g. 16 dp of padding is 48 px
            // at density 3.0.
            float density = mContext.getResources().getDisplayMetrics().density;
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            int padding = (int) (16 * density);
            content.setPadding(padding, padding, padding, padding);
            // Keeps short or empty tips at least 120 dp wide.
            content.setMinimumWidth((int) (120 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#CC000000"));
            bg.setCornerRadius(12 * density);
            content.setBackground(bg);

            // The spinner is a fixed 32 dp square, while the success, fail and info icons are a 30
            // sp text glyph.
            if (mIconType == ICON_TYPE_LOADING) {
                ProgressBar progressBar = new ProgressBar(mContext);
                int size = (int) (32 * density);
                content.addView(progressBar, new LinearLayout.LayoutParams(size, size));
            } else if (mIconType == ICON_TYPE_SUCCESS || mIconType == ICON_TYPE_FAIL || mIconType == ICON_TYPE_INFO) {
                TextView icon = new TextView(mContext);
                icon.setTextColor(Color.WHITE);
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                icon.setGravity(Gravity.CENTER);
                // Only SUCCESS, FAIL and INFO reach this line, so the final fallback is INFO's
                // "!".
                icon.setText(mIconType == ICON_TYPE_SUCCESS ? "✓" : mIconType == ICON_TYPE_FAIL ? "✕" : "!");
                content.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // isEmpty treats null and an empty text alike, so without a tip word the dialog holds
            // only the icon, or nothing.
            if (!TextUtils.isEmpty(mTipWord)) {
                TextView word = new TextView(mContext);
                word.setTextColor(Color.WHITE);
                word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                word.setGravity(Gravity.CENTER);
                word.setText(mTipWord);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10 dp gap is added for any icon type other than NOTHING, spacing the text
                // from the icon above it.
                if (mIconType != ICON_TYPE_NOTHING) {
                    lp.topMargin = (int) (10 * density);
                }
                content.addView(word, lp);
            }
            dialog.setContentView(content);
            return dialog;
        }
    }
}
